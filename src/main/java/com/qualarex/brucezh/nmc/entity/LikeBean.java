/*
 * Serializable record of one member's like on an activity, with plain accessors and no logic; the
 * linked Activity and Member are untyped Objects.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

public class LikeBean implements Serializable {

    private String MemberId;
    /**
     * This is an int, unlike CommentBean's String ActivityId, so it reads 0 when unset and
     * comparing the two needs a conversion.
     */
    private int ActivityId;
    private String CreatedDate;
    private Object Activity;
    private Object Member;

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public int getActivityId() {
        return ActivityId;
    }

    public void setActivityId(int activityId) {
        ActivityId = activityId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public Object getActivity() {
        return Activity;
    }

    public void setActivity(Object activity) {
        Activity = activity;
    }

    public Object getMember() {
        return Member;
    }

    public void setMember(Object member) {
        Member = member;
    }
}
