/*
 * Nests a photo bean holding one image URL inside a data bean that has no fields of its own.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy news banner.
 */
public class NewsResponse implements Serializable {
    public static class DataBean implements Serializable {
        /**
         * Serializable like the classes around it, so it can also be serialized on its own.
         */
        public static class PhotosBean implements Serializable {
            private String ImageUrl;

            public String getImageUrl() {
                return ImageUrl;
            }
        }
    }
}
