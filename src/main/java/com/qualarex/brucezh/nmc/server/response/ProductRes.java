/*
 * Holds a points-mall product's name, description and point cost in a Serializable bean; the outer
 * class has no fields.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Products of the points mall (api/Products/Search).
 */
public class ProductRes implements Serializable {
    public static class ProductBean implements Serializable {
        private String Name;
        private String Description;
        /**
         * An int, so a product whose cost was never set reads as needing 0 points.
         */
        private int PointNeeded;

        public String getName() {
            return Name;
        }

        public String getDescription() {
            return Description;
        }

        public int getPointNeeded() {
            return PointNeeded;
        }
    }
}
