/*
 * Holds one question post with its text, HTML, date, duration, voice clips, comment count and
 * author as read-only Serializable beans. It has the same shape as InteracHelpRes.DataBean, but
 * adds Content and Comment and names the author ApplicationUser instead of Member.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * Questions (api/Exams).
 */
public class QuestionRes implements Serializable {
    public static class DataBean implements Serializable {
        private String Id;
        private String Title;
        private String Content;
        private String Html;
        private String CreatedDate;
        /**
         * Is kept as a string, so any arithmetic on the duration must parse it first.
         */
        private String Duration;
        private List<String> VoiceUrl;
        /**
         * Is a count held as an int, so an absent value reads as 0, not null.
         */
        private int Comment;
        private ApplicationUserBean ApplicationUser;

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

        public int getComment() {
            return Comment;
        }

        public ApplicationUserBean getApplicationUser() {
            return ApplicationUser;
        }

        /**
         * Has the same three fields as InteracHelpRes.DataBean.MemberBean but is a separate class,
         * so one cannot be passed where the other is expected.
         */
        public static class ApplicationUserBean implements Serializable {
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
