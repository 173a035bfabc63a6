/*
 * Holds one help post read from the server: its text, HTML, date, duration, voice clips and the
 * member who posted it. The fields are private and have no setters, so callers can only read them.
 * Every nested class is also Serializable, because Java serialization of a DataBean fails on any
 * field value that is not serializable.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * Help posts (api/Helps).
 */
public class InteracHelpRes implements Serializable {
    public static class DataBean implements Serializable {
        private String Id;
        private String Title;
        private String Html;
        private String CreatedDate;
        private String Duration;
        /**
         * Stays null unless it is filled from outside; no empty list is created here, so callers
         * must check for null before iterating.
         */
        private List<String> VoiceUrl;
        private MemberBean Member;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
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
         * Must stay Serializable, because Member is serialized together with its DataBean.
         */
        public static class MemberBean implements Serializable {
            private String Id;
            private String Name;
            private String OrganizationId;

            public String getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public String getOrganizationId() {
                return OrganizationId;
            }
        }
    }
}
