package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The home page carousel (api/Carousels).
 */
public class HomeBannerRes implements Serializable {
    public static class DataBean implements Serializable {
        private String Url;
        private ExtraBean Extra;

        public String getUrl() {
            return Url;
        }

        public ExtraBean getExtra() {
            return Extra;
        }

        /**
         * What a slide opens: Model ("Activity" or "Work") and its Id.
         */
        public static class ExtraBean implements Serializable {
            private String Model;
            private String Id;

            public String getModel() {
                return Model;
            }

            public String getId() {
                return Id;
            }
        }
    }
}
