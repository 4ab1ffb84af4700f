/*
 * Builds the request for the remote "messageTagList" method, a paged query by user id and tag id.
 * MessageTagListRequest places a MessageTagListParam into the RequestParamV3 envelope, with the
 * fixed provider service name and the account the application holds at construction time.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class MessageTagList {
    private static final String TAG = MessageTagList.class.getSimpleName();

    public static class MessageTagListRequest extends RequestParamV3 {

        /**
         * The first argument ends up in the envelope's systemId field.
         */
        public MessageTagListRequest(String serviceAddress, MessageTagListParam messageTagListParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "messageTagList", AppApplication.getInstance().getAccount(), messageTagListParam);
        }
    }

    /**
     * Mutable holder that the request keeps by reference, so later setter calls alter an already
     * built request as well. Unset page and size stay 0 and unset strings stay null.
     */
    public static class MessageTagListParam {
        private String userId;
        private String tagId;
        private int page;
        private int size;

        public MessageTagListParam() {
        }

        public MessageTagListParam(String userId, String tagId, int page, int size) {
            this.userId = userId;
            this.tagId = tagId;
            this.page = page;
            this.size = size;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public String toString() {
            // Debug text only: the strings are quoted and page and size are printed as plain
            // numbers.
            return "MessageTagListParam{" +
                    "userId='" + userId + '\'' +
                    ", tagId='" + tagId + '\'' +
                    ", page=" + page +
                    ", size=" + size +
                    '}';
        }
    }
}
