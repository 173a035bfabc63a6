/*
 * Holds one exchanged product, with the product bean reused from ProductRes and the exchange date.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Products the member exchanged (api/MemberProducts/Search).
 */
public class ExchangeRes implements Serializable {
    public static class ExchangeBean implements Serializable {
        /**
         * Reusing ProductRes.ProductBean lets exchanged items be shown with the product views.
         */
        private ProductRes.ProductBean Product;
        private String CreatedDate;

        public ProductRes.ProductBean getProduct() {
            return Product;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }
    }
}
