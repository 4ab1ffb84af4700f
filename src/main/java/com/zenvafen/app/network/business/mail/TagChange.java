/*
 * Builds the request for the remote "tagChange" method. TagChangeParam carries a user id, one
 * message id and a list of tag ids, and TagChangeRequest wraps it in the RequestParamV3 envelope
 * with the fixed provider service and the account current at construction.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class TagChange {
    private static final String TAG = TagChange.class.getSimpleName();

    /**
     * Request for the "tagChange" method. Sets the tags of one mail to tagIds.
     */
    public static class TagChangeRequest extends RequestParamV3 {

        public TagChangeRequest(String serviceAddress, TagChangeParam tagChangeParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "tagChange", AppApplication.getInstance().getAccount(), tagChangeParam);
        }
    }

    /**
     * Field for field it matches MessageTagSaveParam; only the method name in the envelope
     * differs. tagIds keeps the caller's list uncopied.
     */
    public static class TagChangeParam {
        private String userId;
        private String messageId;
        private List<String> tagIds;

        public TagChangeParam(String userId, String messageId, List<String> tagIds) {
            this.userId = userId;
            this.messageId = messageId;
            this.tagIds = tagIds;
        }

        @Override
        public String toString() {
            return "TagChangeParam{" + "userId=" + userId + ", messageId=" + messageId + ", tagIds=" + tagIds + '}';
        }
    }
}
