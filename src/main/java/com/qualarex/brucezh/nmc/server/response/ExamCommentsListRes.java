/*
 * Holds answers to a question or a help post. Each DataBean carries HTML text, optional voice
 * clips with their duration, the author's name and whether it is the accepted answer.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answers to a question or a help post (api/ExamComments/Search, api/HelpComments/Search).
 */
public class ExamCommentsListRes implements Serializable {
    public static class DataBean implements Serializable {
        private String Id;
        /**
         * The answer body is HTML, not plain text.
         */
        private String Html;
        private String CreatedDate;
        /**
         * This is a list of clip addresses; it may be null or empty when the answer has no voice.
         */
        private List<String> VoiceUrl;
        /**
         * The length is kept as the text the server sent, not parsed into a number.
         */
        private String Duration;
        private MemberBean Member;
        /**
         * Marks the best answer and is false when the key is absent.
         */
        private boolean IsBest;

        /**
         * The getter name comes from the field name IsBest.
         */
        public boolean isIsBest() {
            return IsBest;
        }

        public String getId() {
            return Id;
        }

        public String getHtml() {
            return Html;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public List<String> getVoiceUrl() {
            return VoiceUrl;
        }

        public String getDuration() {
            return Duration;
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
