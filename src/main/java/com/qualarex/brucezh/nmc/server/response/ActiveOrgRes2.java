/*
 * Holds, for each organisation the search returns, its id and short name.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The organisations under the member's one (api/organizations/search).
 */
public class ActiveOrgRes2 implements Serializable {
    /**
     * It has no setters, so its values come only from a reader that sets fields directly, such as
     * Gson.
     */
    public static class DataBean implements Serializable {
        private String Id;
        private String ShortName;

        public String getId() {
            return Id;
        }

        public String getShortName() {
            return ShortName;
        }
    }
}
