/*
 * Builds the request for the remote "messageTagSave" method. It carries a user id, one message id
 * and a list of tag ids inside the RequestParamV3 envelope, with the fixed provider service and
 * the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class MessageTagSave {
    private static final String TAG = MessageTagSave.class.getSimpleName();

    /**
     * Request for the "messageTagSave" method. Same payload as TagChange, sent to the
     * "messageTagSave" method.
     */
    public static class MessageTagSaveRequest extends RequestParamV3 {

        /**
         * The account is read from the application singleton at the moment of construction.
         */
        public MessageTagSaveRequest(String serviceAddress, MessageTagSaveParam messageTagSaveParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "messageTagSave", AppApplication.getInstance().getAccount(), messageTagSaveParam);
        }
    }

    /**
     * The constructor writes each field once and no getters expose them. tagIds is the caller's
     * own list, not a copy.
     */
    public static class MessageTagSaveParam {
        private String userId;
        private String messageId;
        private List<String> tagIds;

        public MessageTagSaveParam(String userId, String messageId, List<String> tagIds) {
            this.userId = userId;
            this.messageId = messageId;
            this.tagIds = tagIds;
        }

        @Override
        public String toString() {
            return "MessageTagSaveParam{" + "userId=" + userId + ", messageId=" + messageId + ", tagIds=" + tagIds + '}';
        }
    }
}
