/*
 * Builds the request for the remote "tagRemove" method. It sends only a user id and a tag id in
 * the RequestParamV3 envelope, with the fixed provider service and the app's current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class TagRemove {
    private static final String TAG = TagRemove.class.getSimpleName();

    /**
     * Request for the "tagRemove" method. Deletes a tag.
     */
    public static class TagRemoveRequest extends RequestParamV3 {

        public TagRemoveRequest(String serviceAddress, TagRemoveParam tagRemoveParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "tagRemove", AppApplication.getInstance().getAccount(), tagRemoveParam);
        }
    }

    /**
     * Holder set only by its constructor and without getters, so reflective serialization alone
     * reads its two fields.
     */
    public static class TagRemoveParam {
        private String userId;
        private String tagId;

        public TagRemoveParam(String userId, String tagId) {
            this.userId = userId;
            this.tagId = tagId;
        }

        @Override
        public String toString() {
            return "TagRemoveParam{" + "userId=" + userId + ", tagId=" + tagId + '}';
        }
    }
}
