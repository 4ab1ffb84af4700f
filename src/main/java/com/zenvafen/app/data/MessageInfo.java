/*
 * Holds one opened mail: its ids, neighbour ids for previous/next paging, read and star flags,
 * tags, recipients, and the Message body with sender and attachments. Only the two flags have
 * setters, so they are the only state that can be changed after loading without fetching the mail
 * again.
 */
package com.zenvafen.app.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮件详情(message 接口返回)
 */
public class MessageInfo implements Serializable {
    private String messageId;
    private String mailboxId;//本人信箱中这封邮件的记录 id(移动/删除用)
    /**
     * Null or empty both mean there is no neighbour, so test with TextUtils.isEmpty rather than a
     * null check alone.
     */
    private String previousMessageId;//上一封, 没有时为空
    private String nextMessageId;//下一封, 没有时为空
    private String flagReaded;//"0"未读 "1"已读
    private String flagFavorite;//"0"未加星 "1"已加星
    /**
     * Tags, recipients and attachments reuse MailListInfo's nested types, so any change to those
     * classes affects both list rows and mail details.
     */
    private ArrayList<MailListInfo.Tag> tags;
    private ArrayList<MailListInfo.Recipients> recipients;
    /**
     * Null until set; check it before calling its getters when the payload may lack a body.
     */
    private Message message;

    public MessageInfo() {
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public String getPreviousMessageId() {
        return previousMessageId;
    }

    public String getNextMessageId() {
        return nextMessageId;
    }

    public String getFlagReaded() {
        return flagReaded;
    }

    public void setFlagReaded(String flagReaded) {
        this.flagReaded = flagReaded;
    }

    public String getFlagFavorite() {
        return flagFavorite;
    }

    public void setFlagFavorite(String flagFavorite) {
        this.flagFavorite = flagFavorite;
    }

    public ArrayList<MailListInfo.Tag> getTags() {
        return tags;
    }

    public ArrayList<MailListInfo.Recipients> getRecipients() {
        return recipients;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * 邮件内容; content 是 HTML, sendTime 是毫秒时间戳
     */
    public static class Message implements Serializable {
        private String subject;
        private String content;
        private String fromUserId;
        private String fromUserName;
        private String sendTime;
        /**
         * These are MailListInfo.Files entries, so getFileId(), not getId(), identifies the stored
         * file.
         */
        private ArrayList<MailListInfo.Files> files;

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public ArrayList<MailListInfo.Files> getFiles() {
            return files;
        }
    }
}
