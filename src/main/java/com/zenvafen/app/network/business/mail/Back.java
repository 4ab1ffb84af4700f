/*
 * Wraps a message id into a request for the mail provider's "back" method. BackParam carries the
 * id, and BackRequest hands it to RequestParamV3 together with the service address, the provider
 * interface name, the method name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Back {
    private static final String TAG = Back.class.getSimpleName();

    public static class BackRequest extends RequestParamV3 {

        public BackRequest(String serviceAddress, BackParam backParam) {
            // The account is looked up from the application instance each time a request is
            // constructed, not taken as an argument.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "back", AppApplication.getInstance().getAccount(), backParam);
        }
    }

    public static class BackParam {
        private String messageId;

        /**
         * The no-argument constructor leaves messageId null until setMessageId is called.
         */
        public BackParam() {
        }

        public BackParam(String messageId) {
            this.messageId = messageId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @Override
        public String toString() {
            return "BackParam{" +
                    "messageId='" + messageId + '\'' +
                    '}';
        }
    }
}
