/*
 * Holds one row of the older points ranking: position, member, points and organisation.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy points ranking (messagelog/AllCreditsOrder).
 */
public class IntegralRankResponse implements Serializable {
    public static class DataBean implements Serializable {
        /**
         * The rank is given by the server and is not counted from list order.
         */
        private int OrderIndex;
        private String MemberName;
        private int Point;
        private String OrganizationName;

        public int getOrderIndex() {
            return OrderIndex;
        }

        public String getMemberName() {
            return MemberName;
        }

        public int getPoint() {
            return Point;
        }

        public String getOrganizationName() {
            return OrganizationName;
        }
    }
}
