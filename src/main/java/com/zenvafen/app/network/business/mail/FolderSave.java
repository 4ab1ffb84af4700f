/*
 * Defines the folderSave request, whose param holds a user id and a folder name. As in
 * FolderRemove, the service address, the provider and method names and the current account go to
 * RequestParamV3.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class FolderSave {
    private static final String TAG = FolderSave.class.getSimpleName();

    /**
     * Request for the "folderSave" method. Creates a personal folder with the given name.
     */
    public static class FolderSaveRequest extends RequestParamV3 {

        public FolderSaveRequest(String serviceAddress, FolderSaveParam folderSaveParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "folderSave", AppApplication.getInstance().getAccount(), folderSaveParam);
        }
    }

    public static class FolderSaveParam {
        private String userId;
        private String name;

        /**
         * The sole constructor, with no setters, so the param cannot change after it is built.
         */
        public FolderSaveParam(String userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        @Override
        public String toString() {
            // Example output: FolderSaveParam{userId=u1, name=Work}.
            return "FolderSaveParam{" + "userId=" + userId + ", name=" + name + '}';
        }
    }
}
