/*
 * Holds a featured activity from the older service, with its like state and points for the row.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A featured activity of the legacy service.
 */
public class ExcellentResponse2 implements Serializable {
    public static class ActiveBean implements Serializable {
        /**
         * Ids here are ints, unlike the string ids of the newer AllActiveResponse.ActiveBean, so
         * the two beans cannot share id handling.
         */
        private int Id;
        /**
         * Whether the current member has already liked this activity.
         */
        private boolean IsLike;
        private int Point;
        private String ActivityName;
        private String PartyBranchName;
        private String ActivityLocation;
        /**
         * One time string in place of the separate start and end times of the newer bean.
         */
        private String ActivityTime;
        private String Content;
        private String ImageUrl;

        public int getId() {
            return Id;
        }

        public boolean isIsLike() {
            return IsLike;
        }

        public int getPoint() {
            return Point;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public String getPartyBranchName() {
            return PartyBranchName;
        }

        public String getActivityLocation() {
            return ActivityLocation;
        }

        public String getActivityTime() {
            return ActivityTime;
        }

        public String getContent() {
            return Content;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
