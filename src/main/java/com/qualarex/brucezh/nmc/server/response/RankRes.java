/*
 * Holds one ranking row (member id, name, organisation, score and rank) in a Serializable bean;
 * the outer class has no fields.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The points ranking (api/Rankings/Search, api/JoinParties/Search).
 */
public class RankRes implements Serializable {
    public static class RankBean implements Serializable {
        private String MemberId;
        private String MemberName;
        /**
         * Is the organisation as text, while UserInfoRes keeps OrganizationId as an int.
         */
        private String MemberOrganization;
        private int Score;
        /**
         * Is the position as received; nothing here derives it from Score.
         */
        private int Rank;

        public String getMemberId() {
            return MemberId;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getMemberOrganization() {
            return MemberOrganization;
        }

        public int getScore() {
            return Score;
        }

        public int getRank() {
            return Rank;
        }
    }
}
