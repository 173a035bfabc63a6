/*
 * Holds one reply to an advice: its text, its images and the author's name.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * A reply to an advice (api/AdviseComments/Search).
 */
public class GetAdviseCommentRes implements Serializable {
    private String Content;
    /**
     * There can be several images, so this is a list and may be null when there are none.
     */
    private List<String> ImageUrl;
    private MemberBean Member;

    public String getContent() {
        return Content;
    }

    public List<String> getImageUrl() {
        return ImageUrl;
    }

    public MemberBean getMember() {
        return Member;
    }

    public static class MemberBean implements Serializable {
        private String Name;

        public String getName() {
            return Name;
        }
    }
}
