/*
 * Builds the request for the remote "messageSave" method. MessageSaveParam gathers a message id,
 * the user id, subject, body, a recipient list, an attachment list and a levels string.
 * MessageSaveRequest wraps it in the RequestParamV3 envelope, with the fixed provider service and
 * the account current when the request is created.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class MessageSave {
    private static final String TAG = MessageSave.class.getSimpleName();

    /**
     * Request for the "messageSave" method. Saves a mail: levels "0" keeps it as a draft, "1" sends
     * it to the recipients. An empty messageId makes a new mail; a draft's id updates that draft.
     */
    public static class MessageSaveRequest extends RequestParamV3 {

        /**
         * The first argument is stored as the envelope's systemId.
         */
        public MessageSaveRequest(String serviceAddress, MessageSaveParam messageSaveParam) {
            super(serviceAddress, "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider", "messageSave", AppApplication.getInstance().getAccount(), messageSaveParam);
        }
    }

    /**
     * The constructor sets every field, and there are no getters or setters, so only reflective
     * serialization reads them.
     */
    public static class MessageSaveParam {
        private String messageId;
        private String userId;
        private String subject;
        private String content;
        /**
         * Both lists are kept as the caller's own objects and are not copied. Changing them after
         * construction changes the payload.
         */
        private List<String> recipients;
        private List<String> files;
        private String levels;

        public MessageSaveParam(String messageId, String userId, String subject, String content, List<String> recipients, List<String> files, String levels) {
            this.messageId = messageId;
            this.userId = userId;
            this.subject = subject;
            this.content = content;
            this.recipients = recipients;
            this.files = files;
            this.levels = levels;
        }

        @Override
        public String toString() {
            // The lists print through their own toString, for example recipients=[a, b], and null
            // fields print as null.
            return "MessageSaveParam{" + "messageId=" + messageId + ", userId=" + userId + ", subject=" + subject + ", content=" + content + ", recipients=" + recipients + ", files=" + files + ", levels=" + levels + '}';
        }
    }
}
