/*
 * Holds one row of a mail list: ids, subject, plain-text preview, sender, send time, read and star
 * flags, and nested lists of recipients, attachments and tags. MessageInfo reuses the nested Tag,
 * Recipients and Files types for detail data. The flags and the time are kept as strings, so
 * comparisons must be string ones such as "1".equals(flag), not numeric ones.
 */
package com.zenvafen.app.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮件列表中的一封邮件(收件箱、草稿箱、已发送、已删除、垃圾邮件、星标、文件夹、标签、搜索结果)
 */
public class MailListInfo implements Serializable {
    private String messageId;
    private String mailboxId;
    private String subject;
    private String content;//正文摘要(纯文本)
    private String fromUserId;
    private String fromUserName;
    /**
     * Convert with Long.parseLong before building a date; a null or empty value makes that call
     * throw.
     */
    private String sendTime;//毫秒时间戳
    private String flagReaded;//"0"未读 "1"已读
    private String flagFavorite;//"0"未加星 "1"已加星
    /**
     * None of the three lists is initialised, so each is null when the data omits it; check before
     * iterating.
     */
    private ArrayList<Recipients> recipients;
    private ArrayList<Files> files;
    private ArrayList<Tag> tags;
    /**
     * Java serialization skips transient fields, so a copy passed through an Intent arrives
     * unselected.
     */
    private transient boolean selected;//列表多选状态(本地)

    public String getMessageId() {
        return messageId;
    }

    public String getMailboxId() {
        return mailboxId;
    }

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

    public String getFlagReaded() {
        return flagReaded;
    }

    public String getFlagFavorite() {
        return flagFavorite;
    }

    public ArrayList<Recipients> getRecipients() {
        return recipients;
    }

    public ArrayList<Files> getFiles() {
        return files;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 邮件附件; id 是邮件附件记录的 id, fileId 是文件服务器上的文件 id(下载用)
     */
    public static class Files implements Serializable {
        private String id;
        private String fileId;
        private String name;

        public String getId() {
            return id;
        }

        public String getFileId() {
            return fileId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 邮件上的标签; color 形如 "#RRGGBB"
     */
    public static class Tag implements Serializable {
        private String id;
        private String name;
        /**
         * A value of the form "#RRGGBB" is accepted by android.graphics.Color.parseColor, which
         * throws on null or on a malformed string.
         */
        private String color;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * 收件人
     */
    public static class Recipients implements Serializable {
        /**
         * Holds only the id and display name; per-recipient read state is carried by
         * MailStatusBackInfo.Recipients instead.
         */
        private String userId;
        private String name;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }
}
