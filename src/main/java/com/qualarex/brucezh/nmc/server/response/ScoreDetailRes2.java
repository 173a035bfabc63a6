/*
 * Holds one points record: when it was earned, how many points it gave, the activity it came from
 * (the activity's name and its type's parent id) and the work it came from (the work's title). All
 * of these are nested read-only Serializable beans.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The member's points records (api/MemberParticipateInActivities/Search).
 */
public class ScoreDetailRes2 implements Serializable {
    public static class ScoreBean implements Serializable {
        private String CreatedDate;
        /**
         * Is the points for this one record only; no total is kept here.
         */
        private int Point;
        private ActivityBean Activity;
        /**
         * Activity and Work are object references that stay null unless filled, so read either one
         * with a null check.
         */
        private WorkBean Work;

        public String getCreatedDate() {
            return CreatedDate;
        }

        public int getPoint() {
            return Point;
        }

        public ActivityBean getActivity() {
            return Activity;
        }

        public WorkBean getWork() {
            return Work;
        }

        public static class ActivityBean implements Serializable {
            private String ActivityName;
            private ActivityTypeBean ActivityType;

            public String getActivityName() {
                return ActivityName;
            }

            public ActivityTypeBean getActivityType() {
                return ActivityType;
            }

            public static class ActivityTypeBean implements Serializable {
                /**
                 * Only the parent type's id is kept, as an int that defaults to 0; the activity
                 * type's own id is not stored.
                 */
                private int ParentId;

                public int getParentId() {
                    return ParentId;
                }
            }
        }

        public static class WorkBean implements Serializable {
            private String Title;

            public String getTitle() {
                return Title;
            }
        }
    }
}
