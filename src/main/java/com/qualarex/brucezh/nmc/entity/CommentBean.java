/*
 * Carries one comment record as a Serializable bean, with nested ActivityBean and ActivityTypeBean
 * types for the linked activity and its type. Nothing is validated or derived: each getter returns
 * what was last set, or the field default (null, 0 or false). No serialVersionUID is declared, so
 * Java computes one from the class shape. Adding, removing or renaming a field therefore changes
 * that id and breaks reading instances that were serialized before the change. Field names are
 * also part of the default serialized form.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

public class CommentBean implements Serializable {

    /**
     * Because this is typed as Object, any value can be stored. Default serialization succeeds
     * only if the stored object is Serializable or null, and the same holds for every other Object
     * field in these classes.
     */
    private Object Work;

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        this.WorkId = workId;
    }

    /**
     * The field is declared after its accessors, which Java allows; it stays null until setWorkId
     * is called.
     */
    private String WorkId;

    private String Content;
    private String ImageUrl;
    /**
     * Point, Year and Month are primitives, so an unset value reads as 0 and cannot be told apart
     * from an explicit zero.
     */
    private int Point;
    private String Id;
    private String MemberId;
    /**
     * ActivityId is a String here, while LikeBean stores ActivityId as an int, so matching the two
     * needs a conversion.
     */
    private String ActivityId;
    private String OrganizationId;
    private int Year;
    private int Month;
    private String CreatedDate;
    /**
     * ActivityBean must stay Serializable, because writing a CommentBean also writes this field. A
     * non-serializable object here would raise NotSerializableException.
     */
    private ActivityBean Activity;
    private Object Member;
    private Object Organization;
    private String Type;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getOrganizationId() {
        return OrganizationId;
    }

    public void setOrganizationId(String organizationId) {
        OrganizationId = organizationId;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public ActivityBean getActivity() {
        return Activity;
    }

    public void setActivity(ActivityBean activity) {
        Activity = activity;
    }

    public Object getMember() {
        return Member;
    }

    public void setMember(Object member) {
        Member = member;
    }

    public Object getOrganization() {
        return Organization;
    }

    public void setOrganization(Object organization) {
        Organization = organization;
    }

    public Object getWork() {
        return Work;
    }

    public void setWork(Object work) {
        this.Work = work;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * As a static nested class it holds no reference to an enclosing CommentBean, so it can be
     * created and serialized on its own.
     */
    public static class ActivityBean implements Serializable {
        private ActivityTypeBean ActivityType;
        private Object FeaturedActivity;
        private String Id;
        private String ActivityName;
        private String StartTime;
        private Object EndTime;
        private String Content;
        /**
         * An unset flag reads as false, so a missing value and an explicit false look the same.
         */
        private boolean IsFeatured;
        private boolean IsTagged;
        private boolean IsRegisterRequired;
        private boolean IsLike;
        private int Point;
        private String CreatedDate;
        /**
         * Like and Comment are stored counts that nothing here updates when IsLike changes, so a
         * caller that toggles the like state must adjust Like as well.
         */
        private int Like;
        private int Comment;
        private String ImageUrl;
        /**
         * ActivityTypeId is stored apart from ActivityType, and setting one leaves the other
         * unchanged. The two can disagree unless the caller sets both.
         */
        private int ActivityTypeId;
        private Object PartyBranchName;
        private Object Expired;

        public ActivityTypeBean getActivityType() {
            return ActivityType;
        }

        public void setActivityType(ActivityTypeBean activityType) {
            ActivityType = activityType;
        }

        public Object getFeaturedActivity() {
            return FeaturedActivity;
        }

        public void setFeaturedActivity(Object featuredActivity) {
            FeaturedActivity = featuredActivity;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public int getActivityTypeId() {
            return ActivityTypeId;
        }

        public void setActivityTypeId(int activityTypeId) {
            ActivityTypeId = activityTypeId;
        }

        public Object getPartyBranchName() {
            return PartyBranchName;
        }

        public void setPartyBranchName(Object partyBranchName) {
            PartyBranchName = partyBranchName;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            ActivityName = activityName;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public Object getEndTime() {
            return EndTime;
        }

        public void setEndTime(Object endTime) {
            EndTime = endTime;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public boolean isIsFeatured() {
            return IsFeatured;
        }

        public void setIsFeatured(boolean isFeatured) {
            IsFeatured = isFeatured;
        }

        public boolean isIsTagged() {
            return IsTagged;
        }

        public void setIsTagged(boolean isTagged) {
            IsTagged = isTagged;
        }

        public boolean isIsRegisterRequired() {
            return IsRegisterRequired;
        }

        public void setIsRegisterRequired(boolean isRegisterRequired) {
            IsRegisterRequired = isRegisterRequired;
        }

        public Object getExpired() {
            return Expired;
        }

        public void setExpired(Object expired) {
            Expired = expired;
        }

        public boolean isIsLike() {
            return IsLike;
        }

        public void setIsLike(boolean isLike) {
            IsLike = isLike;
        }

        public int getPoint() {
            return Point;
        }

        public void setPoint(int point) {
            Point = point;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String createdDate) {
            CreatedDate = createdDate;
        }

        public int getLike() {
            return Like;
        }

        public void setLike(int like) {
            Like = like;
        }

        public int getComment() {
            return Comment;
        }

        public void setComment(int comment) {
            Comment = comment;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        /**
         * This class is Serializable for the same reason as ActivityBean: it is written out as an
         * ActivityBean's ActivityType field.
         */
        public static class ActivityTypeBean implements Serializable {
            private Object Parent;

            /**
             * Id is an int, so a missing id reads as 0, while ParentId is an Object that can be
             * null.
             */
            private int Id;
            private String Name;
            private Object ParentId;

            public Object getParent() {
                return Parent;
            }

            public void setParent(Object parent) {
                Parent = parent;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public Object getParentId() {
                return ParentId;
            }

            public void setParentId(Object parentId) {
                ParentId = parentId;
            }
        }
    }
}
