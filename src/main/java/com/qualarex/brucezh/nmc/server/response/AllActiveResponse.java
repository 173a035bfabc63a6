/*
 * Holds an activity as the search returns it, plus one flag the list sets on the device. With the
 * default Gson in JsonManager, JSON keys must match these capitalised field names exactly. Keys
 * missing from the reply leave null strings and zero counts.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Activities (api/Activities/Search): the reply is a list of ActiveBean.
 */
public class AllActiveResponse implements Serializable {
    /**
     * The same bean is nested in AllMyActiveResponse, so the member's activities and the general
     * search share one row shape.
     */
    public static class ActiveBean implements Serializable {
        private String Id;
        private String ActivityName;
        private String ActivityLocation;
        private String Content;
        /**
         * The dates stay as the text the server sent; callers parse or show them as they need.
         */
        private String CreatedDate;
        private String StartTime;
        private String EndTime;
        private String ImageUrl;
        private String InquiryPhoneNumber;
        /**
         * The type id is kept as the server's int, the kind of number the activity fragments
         * select by.
         */
        private int ActivityTypeId;
        /**
         * Like Like and Comment, this defaults to 0 when the reply leaves it out.
         */
        private int Point;
        private int Like;
        private int Comment;

        /** Kept by the list: whether the row shows a picture. */
        private boolean ISHasPic;

        /**
         * The accessor is named after the field, not in the isX style.
         */
        public boolean ISHasPic() {
            return ISHasPic;
        }

        public void setISHasPic(boolean ISHasPic) {
            this.ISHasPic = ISHasPic;
        }

        public String getId() {
            return Id;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public String getActivityLocation() {
            return ActivityLocation;
        }

        public String getContent() {
            return Content;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getInquiryPhoneNumber() {
            return InquiryPhoneNumber;
        }

        public int getActivityTypeId() {
            return ActivityTypeId;
        }

        public int getPoint() {
            return Point;
        }

        public int getLike() {
            return Like;
        }

        public int getComment() {
            return Comment;
        }
    }
}
