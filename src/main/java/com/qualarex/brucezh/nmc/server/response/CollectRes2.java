/*
 * Holds the member's favourite tutorials. Each CollectBean is one favourite record and carries the
 * full tutorial nested in it, so the list needs no second request per row.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The member's favourite tutorials (api/MemberFavoriteInTutorials/Search).
 */
public class CollectRes2 implements Serializable {
    public static class CollectBean implements Serializable {
        /**
         * The tutorial id is given at the top level and also inside Tutorial, so the row can be
         * identified even if Tutorial is missing.
         */
        private String TutorialId;
        /**
         * This is when the favourite was made, not when the tutorial was created.
         */
        private String CreatedDate;
        /**
         * This is null if the reply has no Tutorial object; callers must check it before using its
         * getters.
         */
        private TutorialBean Tutorial;

        public String getTutorialId() {
            return TutorialId;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public TutorialBean getTutorial() {
            return Tutorial;
        }

        /**
         * Carries the tutorial with its view, like and comment counts.
         */
        public static class TutorialBean implements Serializable {
            private String Id;
            private String Title;
            private String Content;
            private String Url;
            /**
             * Count, Like and Comment are totals from the server and are 0 when absent.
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
}
