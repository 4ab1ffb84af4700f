/*
 * Builds a request for the mail provider's "tag" method from a single user id. TagParam holds the
 * id, and TagRequest passes it to RequestParamV3 with the service address, the provider interface
 * name, the method name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Tag {
    private static final String TAG = Tag.class.getSimpleName();

    public static class TagRequest extends RequestParamV3 {

        public TagRequest(String serviceAddress, TagParam tagParam) {
            // The account is read from the application instance each time a request is
            // constructed.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "tag", AppApplication.getInstance().getAccount(), tagParam);
        }
    }

    public static class TagParam {
        private String userId;

        public TagParam() {
        }

        public TagParam(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "TagParam{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }
}
