/*
 * Holds one tutorial's id, title, content, URL and date, plus three int counters, in a
 * Serializable bean; the outer class has no fields.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Tutorials: videos and articles (api/Tutorials/Search).
 */
public class SubjectRes2 implements Serializable {
    public static class SubjectBean implements Serializable {
        private String Id;
        private String Title;
        private String Content;
        /**
         * Is the video or article address as a plain string; nothing here checks it.
         */
        private String Url;
        private String CreatedDate;
        /**
         * Count, Like and Comment are all ints, so any counter that was never set shows as 0.
         */
        private int Count;
        private int Like;
        private int Comment;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public String getUrl() {
            return Url;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public int getCount() {
            return Count;
        }

        public int getLike() {
            return Like;
        }

        public int getComment() {
            return Comment;
        }
    }
}
