/*
 * Describes a request to the mail provider's "blacklistRemove" method: the acting user id plus a
 * list of other user ids. BlackListRemoveParam holds both values, and BlackListRemoveRequest
 * passes it to RequestParamV3 with the service address, the provider interface name and the
 * current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class BlackListRemove {
    private static final String TAG = BlackListSave.class.getSimpleName();

    public static class BlackListRemoveRequest extends RequestParamV3 {

        public BlackListRemoveRequest(String serviceAddress, BlackListRemoveParam blackListParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "blacklistRemove", AppApplication.getInstance().getAccount(), blackListParam);
        }
    }

    public static class BlackListRemoveParam {
        private String userId;
        private List<String> blackUserIds;

        public BlackListRemoveParam() {
        }

        /**
         * Stores the given list reference as is, so later changes the caller makes to that list
         * show through getBlackUserIds.
         */
        public BlackListRemoveParam(String userId, List<String> blackUserIds) {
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
            // Set blackUserIds before calling this, because its toString is called directly and a
            // null list throws NullPointerException, while a null userId is concatenated and
            // simply prints as null.
            return "BlackListRemoveParam{" +
                    "userId='" + userId + "blackUserIds='" + blackUserIds.toString() + '\'' +
                    '}';
        }
    }
}
