/*
 * Builds the request for the remote "mailboxList" method: MailboxListRequest wraps a
 * MailboxListParam in the shared RequestParamV3 envelope, together with the fixed provider service
 * name and the account the application holds. The caller fills the param with a user id, a type, a
 * folder id and paging values. The request is then handed to whatever sends RequestParamV3 bodies.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class MailboxList {
    private static final String TAG = MailboxList.class.getSimpleName();

    public static class MailboxListRequest extends RequestParamV3 {

        /**
         * The serviceAddress argument ends up in the envelope's systemId field. The account is
         * read from the application singleton when the request is built, so later account changes
         * do not reach an existing request.
         */
        public MailboxListRequest(String serviceAddress, MailboxListParam mailboxListParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "mailboxList", AppApplication.getInstance().getAccount(), mailboxListParam);
        }
    }

    /**
     * The fields are private and carry no annotations, so under Gson's default reflective mapping
     * their names are the JSON keys; renaming a field changes what the server receives.
     */
    public static class MailboxListParam {
        private String userId;
        private String type;
        private String folderId;
        /**
         * page and size stay 0 when the no-argument constructor is used and no setter is called.
         * No range check is made here.
         */
        private int page;
        private int size;

        public MailboxListParam() {
        }

        public MailboxListParam(String userId, String type, String folderId, int page, int size) {
            this.userId = userId;
            this.type = type;
            this.folderId = folderId;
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
            return "MailboxListParam{" +
                    "userId='" + userId + '\'' +
                    ", type='" + type + '\'' +
                    ", folderId='" + folderId + '\'' +
                    ", page=" + page +
                    ", size=" + size +
                    '}';
        }
    }
}
