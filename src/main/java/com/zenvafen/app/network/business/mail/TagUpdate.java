/*
 * Builds the request for the remote "tagUpdate" method. It sends a user id, the tag id, and the
 * new name and color in the RequestParamV3 envelope, with the fixed provider service and the app's
 * current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class TagUpdate {
    private static final String TAG = TagUpdate.class.getSimpleName();

    /**
     * Request for the "tagUpdate" method. Changes a tag's name and colour; tagId comes before name.
     */
    public static class TagUpdateRequest extends RequestParamV3 {

        public TagUpdateRequest(String serviceAddress, TagUpdateParam tagUpdateParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "tagUpdate", AppApplication.getInstance().getAccount(), tagUpdateParam);
        }
    }

    public static class TagUpdateParam {
        private String userId;
        private String tagId;
        private String name;
        private String color;

        /**
         * The four parameters are all Strings in a row, so the compiler cannot catch a swapped
         * pair. Callers must match the declaration order exactly.
         */
        public TagUpdateParam(String userId, String tagId, String name, String color) {
            this.userId = userId;
            this.tagId = tagId;
            this.name = name;
            this.color = color;
        }

        @Override
        public String toString() {
            return "TagUpdateParam{" + "userId=" + userId + ", tagId=" + tagId + ", name=" + name + ", color=" + color + '}';
        }
    }
}
