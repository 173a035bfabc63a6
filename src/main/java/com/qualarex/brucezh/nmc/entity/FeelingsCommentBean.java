/*
 * A read-only record of one feeling: it has only getters, so the fields are filled from outside.
 * It carries the text in both plain and HTML form, the creation date and duration as strings, and
 * a list of voice URLs. The author is nested as MemberBean.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A feeling written about an activity (api/Comments/Search?ActivityId=).
 */
public class FeelingsCommentBean implements Serializable {
    private String Title;
    private String Content;
    private String Html;
    private String CreatedDate;
    /**
     * A string rather than a number, so any formatting of the length happens where it is shown.
     */
    private String Duration;
    private List<String> VoiceUrl;
    private MemberBean Member;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getHtml() {
        return Html;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getDuration() {
        return Duration;
    }

    public List<String> getVoiceUrl() {
        return VoiceUrl;
    }

    public MemberBean getMember() {
        return Member;
    }

    /**
     * Carries only the author's name. It must be Serializable for the outer record to serialize.
     */
    public static class MemberBean implements Serializable {
        private String Name;

        public String getName() {
            return Name;
        }
    }
}
