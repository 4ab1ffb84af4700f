/*
 * Builds the request for the remote "read" method, which takes a user id, a list of message ids
 * and a flag string, so one call covers several messages. ReadRequest wraps a ReadParam in the
 * RequestParamV3 envelope with the fixed provider service and the app's current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class Read {
    private static final String TAG = Read.class.getSimpleName();

    public static class ReadRequest extends RequestParamV3 {

        /**
         * serviceAddress is stored as the envelope's systemId, and the account is taken at
         * construction.
         */
        public ReadRequest(String serviceAddress, ReadParam readParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "read", AppApplication.getInstance().getAccount(), readParam);
        }
    }

    /**
     * The constructor, setter and getter all pass messageIds around by reference. A list handed in
     * or returned can therefore still be changed by the caller, and the change shows in the
     * request.
     */
    public static class ReadParam {
        private String userId;
        private List<String> messageIds;
        private String flag;

        public ReadParam() {
        }

        public ReadParam(String userId, List<String> messageIds, String flag) {
            this.userId = userId;
            this.messageIds = messageIds;
            this.flag = flag;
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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public String toString() {
            // The list prints with brackets, for example messageIds=[m1, m2]. Only the string
            // fields get quotes.
            return "ReadParam{" +
                    "userId='" + userId + '\'' +
                    ", messageIds=" + messageIds +
                    ", flag='" + flag + '\'' +
                    '}';
        }
    }
}
