/*
 * Defines the folderUpdate request, whose param holds a user id, a name and a folder id. The
 * request wraps the param with the service address, the OamailProvider name, the method name and
 * the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class FolderUpdate {
    private static final String TAG = FolderUpdate.class.getSimpleName();

    /**
     * Request for the "folderUpdate" method. Renames a personal folder; name comes before folderId.
     */
    public static class FolderUpdateRequest extends RequestParamV3 {

        public FolderUpdateRequest(String serviceAddress, FolderUpdateParam folderUpdateParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "folderUpdate", AppApplication.getInstance().getAccount(), folderUpdateParam);
        }
    }

    public static class FolderUpdateParam {
        private String userId;
        private String name;
        private String folderId;

        /**
         * All three arguments are Strings, so the compiler cannot catch swapped name and folderId
         * arguments.
         */
        public FolderUpdateParam(String userId, String name, String folderId) {
            this.userId = userId;
            this.name = name;
            this.folderId = folderId;
        }

        @Override
        public String toString() {
            // Example output: FolderUpdateParam{userId=u1, name=Work, folderId=f9}.
            return "FolderUpdateParam{" + "userId=" + userId + ", name=" + name + ", folderId=" + folderId + '}';
        }
    }
}
