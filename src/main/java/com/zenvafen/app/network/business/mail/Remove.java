/*
 * Prepares a request for the mail provider's "remove" method with the acting user id and a list of
 * message ids. RemoveParam holds both, and RemoveRequest passes it to RequestParamV3 with the
 * service address, the provider interface name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class Remove {
    private static final String TAG = Remove.class.getSimpleName();

    public static class RemoveRequest extends RequestParamV3 {

        public RemoveRequest(String serviceAddress, RemoveParam removeParam) {
            // The account comes from the application instance each time a request is built.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "remove", AppApplication.getInstance().getAccount(), removeParam);
        }
    }

    public static class RemoveParam {
        private String userId;
        private List<String> messageIds;

        public RemoveParam() {
        }

        /**
         * Stores the caller's list reference, so later edits to that list show through
         * getMessageIds.
         */
        public RemoveParam(String userId, List<String> messageIds) {
            this.userId = userId;
            this.messageIds = messageIds;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<String> getMessageIds() {
            return messageIds;
        }

        public void setMessageIds(List<String> messageIds) {
            this.messageIds = messageIds;
        }

        @Override
        public String toString() {
            // Both fields are concatenated, so null values print as null; a null messageIds list
            // does not throw here.
            return "RemoveParam{" +
                    "userId='" + userId + "messageIds='" + messageIds + '\'' +
                    '}';
        }
    }
}
