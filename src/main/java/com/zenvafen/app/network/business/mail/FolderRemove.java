/*
 * Defines the folderRemove request and its param, a user id plus a folder id. The request passes
 * both to RequestParamV3, together with the service address, the OamailProvider name, the method
 * name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class FolderRemove {
    private static final String TAG = FolderRemove.class.getSimpleName();

    /**
     * Request for the "folderRemove" method. Deletes a personal folder.
     */
    public static class FolderRemoveRequest extends RequestParamV3 {

        public FolderRemoveRequest(String serviceAddress, FolderRemoveParam folderRemoveParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "folderRemove", AppApplication.getInstance().getAccount(), folderRemoveParam);
        }
    }

    public static class FolderRemoveParam {
        private String userId;
        private String folderId;

        /**
         * This is the only constructor and there are no setters, so both ids must be known when
         * the param is built.
         */
        public FolderRemoveParam(String userId, String folderId) {
            this.userId = userId;
            this.folderId = folderId;
        }

        @Override
        public String toString() {
            // Prints values without quotes, for example FolderRemoveParam{userId=u1, folderId=f9}.
            return "FolderRemoveParam{" + "userId=" + userId + ", folderId=" + folderId + '}';
        }
    }
}
