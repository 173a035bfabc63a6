/*
 * Holds an organisation's int id and its name in a Serializable bean, as choices to rank by.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The organisations one can rank by (api/organizations/search).
 */
public class TitleRes implements Serializable {
    public static class TitleBean implements Serializable {
        /**
         * Is an int, like UserInfoRes.OrganizationId, while RankRes keeps the organisation as
         * text.
         */
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
