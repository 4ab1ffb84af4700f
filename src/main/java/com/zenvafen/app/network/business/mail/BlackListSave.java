/*
 * Describes a request to the mail provider's "blacklistSave" method: the acting user id plus a
 * list of user ids. BlackListSaveParam holds both, and BlackListSaveRequest passes it to
 * RequestParamV3 with the service address, the provider interface name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class BlackListSave {
    private static final String TAG = BlackListSave.class.getSimpleName();

    public static class BlackListSaveRequest extends RequestParamV3 {

        public BlackListSaveRequest(String serviceAddress, BlackListSaveParam blackListParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "blacklistSave", AppApplication.getInstance().getAccount(), blackListParam);
        }
    }

    public static class BlackListSaveParam {
        private String userId;
        private List<String> blackUserIds;

        public BlackListSaveParam() {
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later edits to that list are
         * visible through getBlackUserIds.
         */
        public BlackListSaveParam(String userId, List<String> blackUserIds) {
            this.userId = userId;
            this.blackUserIds = blackUserIds;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<String> getBlackUserIds() {
            return blackUserIds;
        }

        public void setBlackUserIds(List<String> blackUserIds) {
            this.blackUserIds = blackUserIds;
        }

        @Override
        public String toString() {
            // blackUserIds must be non-null here, because calling toString on a null list throws
            // NullPointerException, while a null userId just prints as null.
            return "BlackListSaveParam{" +
                    "userId='" + userId + "blackUserIds='" + blackUserIds.toString() + '\'' +
                    '}';
        }
    }
}
