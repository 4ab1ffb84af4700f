/*
 * Packs the arguments for the mail provider's "move" method: the acting user, a list of mailbox
 * ids, a type string and a folder id. MoveParam holds them, and MoveRequest passes it to
 * RequestParamV3 with the service address, the provider interface name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class Move {
    private static final String TAG = Move.class.getSimpleName();

    public static class MoveRequest extends RequestParamV3 {

        public MoveRequest(String serviceAddress, MoveParam moveParam) {
            // The account is looked up from the application instance at construction, so it is not
            // among the caller's arguments.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "move", AppApplication.getInstance().getAccount(), moveParam);
        }
    }

    public static class MoveParam {
        private String userId;
        private List<String> mailboxIds;
        private String type;
        private String folderId;

        public MoveParam() {
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later edits to that list are
         * visible through getMailboxIds.
         */
        public MoveParam(String userId, List<String> mailboxIds, String type, String folderId) {
            this.userId = userId;
            this.mailboxIds = mailboxIds;
            this.type = type;
            this.folderId = folderId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<String> getMailboxIds() {
            return mailboxIds;
        }

        public void setMailboxIds(List<String> mailboxIds) {
            this.mailboxIds = mailboxIds;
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

        @Override
        public String toString() {
            // Every field, the list included, is appended by string concatenation, so a null value
            // prints as null instead of throwing, unlike the blacklist parameter classes.
            return "MoveParam{" +
                    "userId='" + userId + "mailboxIds='" + mailboxIds + "type='" + type + "folderId='" + folderId + '\'' +
                    '}';
        }
    }
}
