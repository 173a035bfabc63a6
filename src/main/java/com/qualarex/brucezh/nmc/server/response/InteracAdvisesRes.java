/*
 * Holds advices. Each DataBean carries a title, plain and HTML text, optional voice clips with
 * their duration, the embedded comments and the author's name.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * Advices (api/Advises).
 */
public class InteracAdvisesRes implements Serializable {
    /**
     * Title, Content and Html are separate fields, so a caller picks which text to show.
     */
    public static class DataBean implements Serializable {
        private String Id;
        private String Title;
        private String Content;
        private String Html;
        private String CreatedDate;
        private String Duration;
        /**
         * This is a list of clip addresses and may be null or empty.
         */
        private List<String> VoiceUrl;
        /**
         * Comments are untyped Objects, so Gson fills them with generic maps rather than beans.
         */
        private List<Object> Comments;
        /**
         * This is null when the reply has no Member; check it before calling getName.
         */
        private MemberBean Member;

        public String getId() {
            return Id;
        }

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

        public List<Object> getComments() {
            return Comments;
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
}
