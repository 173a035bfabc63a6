/*
 * Holds a news item's title, content, date and photos as read-only Serializable beans.
 * CommonUtils.putInfoDetailData2 turns a NewsBean into a page, escaping the title but inserting
 * the content raw.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * News (api/News/Search).
 */
public class NewsRes implements Serializable {
    public static class NewsBean implements Serializable {
        private String Title;
        private String Content;
        private String CreatedDate;
        /**
         * Each photo is a bean with only an image URL; the list itself stays null unless it is
         * filled.
         */
        private List<NewsPhotoesBean> NewsPhotoes;

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public List<NewsPhotoesBean> getNewsPhotoes() {
            return NewsPhotoes;
        }

        public static class NewsPhotoesBean implements Serializable {
            private String ImageUrl;

            public String getImageUrl() {
                return ImageUrl;
            }
        }
    }
}
