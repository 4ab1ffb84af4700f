/*
 * Builds a request for the mail provider's "folder" method from a single user id. FolderParam
 * holds the id, and FolderRequest passes it to RequestParamV3 with the service address, the
 * provider interface name, the method name and the current account.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Folder {
    private static final String TAG = Folder.class.getSimpleName();

    public static class FolderRequest extends RequestParamV3 {

        public FolderRequest(String serviceAddress, FolderParam folderParam) {
            // The account is read from the application instance each time a request is
            // constructed.
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "folder", AppApplication.getInstance().getAccount(), folderParam);
        }
    }

    public static class FolderParam {
        private String userId;

        /**
         * Leaves userId null until setUserId is called.
         */
        public FolderParam() {
        }

        public FolderParam(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "FolderParam{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }
}
