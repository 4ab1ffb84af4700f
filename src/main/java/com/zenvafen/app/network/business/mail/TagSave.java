/*
 * Builds the request for the remote "tagSave" method. TagSaveParam holds a user id, a name and a
 * color string, and TagSaveRequest puts it in the RequestParamV3 envelope with the fixed provider
 * service and the account read from the application when constructed.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class TagSave {
    private static final String TAG = TagSave.class.getSimpleName();

    /**
     * Request for the "tagSave" method. Creates a tag; color is "#RRGGBB".
     */
    public static class TagSaveRequest extends RequestParamV3 {

        public TagSaveRequest(String serviceAddress, TagSaveParam tagSaveParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "tagSave", AppApplication.getInstance().getAccount(), tagSaveParam);
        }
    }

    public static class TagSaveParam {
        private String userId;
        private String name;
        /**
         * The color string is passed through exactly as given; no format check is made here.
         */
        private String color;

        public TagSaveParam(String userId, String name, String color) {
            this.userId = userId;
            this.name = name;
            this.color = color;
        }

        @Override
        public String toString() {
            return "TagSaveParam{" + "userId=" + userId + ", name=" + name + ", color=" + color + '}';
        }
    }
}
