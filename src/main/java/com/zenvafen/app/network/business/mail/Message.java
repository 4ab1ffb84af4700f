/*
 * Builds the request for the remote "message" method, which takes a user id and a single message
 * id. MessageRequest places a MessageParam in the RequestParamV3 envelope with the fixed provider
 * service and the app's current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Message {
    private static final String TAG = Message.class.getSimpleName();

    public static class MessageRequest extends RequestParamV3 {

        /**
         * serviceAddress becomes the envelope's systemId, and the account is fetched from the
         * application singleton at construction.
         */
        public MessageRequest(String serviceAddress, MessageParam messageParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "message", AppApplication.getInstance().getAccount(), messageParam);
        }
    }

    /**
     * The envelope keeps this object by reference, so setter calls made after the request is built
     * still change its payload. Fields left unset stay null.
     */
    public static class MessageParam {
        private String userId;
        private String messageId;

        public MessageParam() {
        }

        public MessageParam(String userId, String messageId) {
            this.userId = userId;
            this.messageId = messageId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @Override
        public String toString() {
            return "MessageParam{" +
                    "userId='" + userId + '\'' +
                    ", messageId='" + messageId + '\'' +
                    '}';
        }
    }
}
