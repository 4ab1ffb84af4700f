/*
 * Builds a request for the mail provider's "blacklist" method, keyed by a single user id.
 * BlackListParam holds the id, and BlackListRequest passes it to RequestParamV3 along with the
 * service address, the provider interface name, the method name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class BlackList {
    private static final String TAG = BlackList.class.getSimpleName();

    public static class BlackListRequest extends RequestParamV3 {

        public BlackListRequest(String serviceAddress, BlackListParam blackListParam) {
            // The account comes from the application instance at construction time, so each new
            // request looks it up again rather than receiving it from the caller.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "blacklist", AppApplication.getInstance().getAccount(), blackListParam);
        }
    }

    public static class BlackListParam {
        private String userId;

        public BlackListParam() {
        }

        public BlackListParam(String userId) {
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
            return "BlackListParam{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }
}
