/*
 * Builds the request for the remote "messageList" method, a paged listing filtered by type, folder
 * and status. MessageListRequest wraps a MessageListParam in the RequestParamV3 envelope, along
 * with the fixed provider service name and the app's current account. The param is held by
 * reference, so setters called after the request is built still change what it carries.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class MessageList {
    private static final String TAG = MessageList.class.getSimpleName();

    public static class MessageListRequest extends RequestParamV3 {

        /**
         * serviceAddress is stored as the envelope's systemId. The account is taken once, at this
         * point.
         */
        public MessageListRequest(String serviceAddress, MessageListParam messageListParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "messageList", AppApplication.getInstance().getAccount(), messageListParam);
        }
    }

    /**
     * Same shape as MailboxListParam plus a status string. The private, unannotated field names
     * are the keys a reflective serializer emits.
     */
    public static class MessageListParam {
        private String userId;
        private String type;
        private String folderId;
        private String status;
        /**
         * page and size are passed through as given, with no range check here, and both are 0 when
         * left unset.
         */
        private int page;
        private int size;

        public MessageListParam() {
        }

        public MessageListParam(String userId, String type, String folderId, String status, int page, int size) {
            this.userId = userId;
            this.type = type;
            this.folderId = folderId;
            this.status = status;
            this.page = page;
            this.size = size;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFolderId() {
            return folderId;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public String toString() {
            // String fields are wrapped in quotes and the ints are not. A null field therefore
            // prints as 'null' and cannot be told apart from the literal text "null".
            return "MessageListParam{" +
                    "userId='" + userId + '\'' +
                    ", type='" + type + '\'' +
                    ", folderId='" + folderId + '\'' +
                    ", status='" + status + '\'' +
                    ", page=" + page +
                    ", size=" + size +
                    '}';
        }
    }
}
