/*
 * Builds a request that sends one message id to the mail provider's "recipient" method; that
 * method name is the one the request carries, not a name taken from the class.
 * QueryMailStatusParam holds the id, and QueryMailStatusRequest passes it to RequestParamV3 with
 * the service address, the provider interface name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class QueryMailStatus {

    public static class QueryMailStatusRequest extends RequestParamV3 {

        public QueryMailStatusRequest(String serviceAddress, QueryMailStatusParam queryMailStatusParam) {
            // The account is read from the application instance each time a request is
            // constructed.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "recipient", AppApplication.getInstance().getAccount(), queryMailStatusParam);
        }
    }

    public static class QueryMailStatusParam {
        private String messageId;

        public QueryMailStatusParam() {
        }

        public QueryMailStatusParam(String messageId) {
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
            return "QueryMailStatusParam{" +
                    "messageId='" + messageId + '\'' +
                    '}';
        }
    }

}
