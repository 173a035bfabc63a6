/*
 * Holds one pioneer member's name, image URL and content text in a Serializable bean; the outer
 * class has no fields.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Pioneer members (api/Pioneers).
 */
public class PioneerRes implements Serializable {
    public static class PioneerBean implements Serializable {
        private String Name;
        /**
         * Is an image address kept as a plain string; nothing here checks it or loads it.
         */
        private String ImageUrl;
        private String Content;

        public String getName() {
            return Name;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getContent() {
            return Content;
        }
    }
}
