/*
 * Defines the mailSearch request and its paged search param. The param holds a user id, a type
 * code choosing the searched field, the key text, a page and a size. The request wraps it with the
 * service address, the OamailProvider name, the method name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class MailSearch {
    private static final String TAG = MailSearch.class.getSimpleName();

    /**
     * Request for the "mailSearch" method. Searches the user's mails; type 0 content, 1 sender, 2
     * subject, 3 recipient.
     */
    public static class MailSearchRequest extends RequestParamV3 {

        public MailSearchRequest(String serviceAddress, MailSearchParam mailSearchParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "mailSearch", AppApplication.getInstance().getAccount(), mailSearchParam);
        }
    }

    public static class MailSearchParam {
        private String userId;
        /**
         * Any int is accepted, and values outside the listed codes are stored as given.
         */
        private int type;
        private String key;
        private int page;
        private int size;

        /**
         * Example: new MailSearchParam("u1", 2, "report", 1, 20) searches subjects for "report" at
         * page 1 with size 20. It prints as MailSearchParam{userId=u1, type=2, key=report, page=1,
         * size=20}.
         */
        public MailSearchParam(String userId, int type, String key, int page, int size) {
            this.userId = userId;
            this.type = type;
            this.key = key;
            this.page = page;
            this.size = size;
        }

        @Override
        public String toString() {
            return "MailSearchParam{" + "userId=" + userId + ", type=" + type + ", key=" + key + ", page=" + page + ", size=" + size + '}';
        }
    }
}
