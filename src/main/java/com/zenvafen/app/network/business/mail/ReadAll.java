/*
 * Builds a request for the mail provider's "readAll" method from a single user id. ReadAllParam
 * holds the id, and ReadAllRequest passes it to RequestParamV3 with the service address, the
 * provider interface name, the method name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class ReadAll {
    private static final String TAG = ReadAll.class.getSimpleName();

    public static class ReadAllRequest extends RequestParamV3 {

        public ReadAllRequest(String serviceAddress, ReadAllParam readAllParam) {
            // The account is looked up from the application instance at construction time.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "readAll", AppApplication.getInstance().getAccount(), readAllParam);
        }
    }

    public static class ReadAllParam {
        private String userId;

        public ReadAllParam() {
        }

        public ReadAllParam(String userId) {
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
            return "ReadAllParam{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }
}
