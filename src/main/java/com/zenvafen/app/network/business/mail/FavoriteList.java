/*
 * Defines the favoriteList call, paged by page and size. The request combines the service address,
 * the OamailProvider name, the method name, the current account and a FavoriteListParam. The param
 * can be built whole or filled through setters, and toString prints all three of its fields.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class FavoriteList {
    private static final String TAG = FavoriteList.class.getSimpleName();

    public static class FavoriteListRequest extends RequestParamV3 {

        public FavoriteListRequest(String serviceAddress, FavoriteListParam favoriteListParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "favoriteList", AppApplication.getInstance().getAccount(), favoriteListParam);
        }
    }

    public static class FavoriteListParam {
        private String userId;
        private int page;
        private int size;

        /**
         * Leaves userId null and page and size at 0 until the setters run.
         */
        public FavoriteListParam() {
        }

        /**
         * Values are passed through as given; page and size are not range-checked.
         */
        public FavoriteListParam(String userId, int page, int size) {
            this.userId = userId;
            this.page = page;
            this.size = size;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public String toString() {
            // Example output: FavoriteListParam{userId='u1', page=1, size=20}.
            return "FavoriteListParam{" +
                    "userId='" + userId + '\'' +
                    ", page=" + page +
                    ", size=" + size +
                    '}';
        }
    }
}
