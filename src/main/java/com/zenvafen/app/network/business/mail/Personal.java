/*
 * Builds a request for the mail provider's "personal" method from a single user id. PersonalParam
 * holds the id, and PersonalRequest passes it to RequestParamV3 with the service address, the
 * provider interface name, the method name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Personal {
    private static final String TAG = Personal.class.getSimpleName();

    public static class PersonalRequest extends RequestParamV3 {

        public PersonalRequest(String serviceAddress, PersonalParam personalParam) {
            // The account is fetched from the application instance each time a request is built,
            // so callers supply only the address and the parameter.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "personal", AppApplication.getInstance().getAccount(), personalParam);
        }
    }

    public static class PersonalParam {
        private String userId;

        public PersonalParam() {
        }

        public PersonalParam(String userId) {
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
            return "PersonalParam{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }
}
