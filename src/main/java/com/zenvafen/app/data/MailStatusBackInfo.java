/*
 * Carries the recall state of a sent mail together with each recipient's read state. toString
 * prints every field, including the nested recipient list, for logging.
 */
package com.zenvafen.app.data;

import java.util.List;

/**
 * 邮件收件人阅读状态与撤回状态(recipient 接口返回)
 */
public class MailStatusBackInfo {
    /**
     * Stored as a string, so branch with equals on "0", "1" or "2" and not with ==.
     */
    private String backStatus;//"0"可撤回 "1"已全部撤回 "2"不可撤回
    /**
     * For example, if three recipients received the mail and two have read it, unbackCount is 2:
     * those are the people a recall cannot reach.
     */
    private int unbackCount;//已读(撤不回)的人数
    /**
     * Not initialised, so it is null when the response omits it; check before looping.
     */
    private List<Recipients> recipients;

    public MailStatusBackInfo() {
    }

    public String getBackStatus() {
        return backStatus;
    }

    public int getUnbackCount() {
        return unbackCount;
    }

    public List<Recipients> getRecipients() {
        return recipients;
    }

    @Override
    public String toString() {
        return "MailStatusBackInfo{" +
                "backStatus='" + backStatus + '\'' +
                ", unbackCount=" + unbackCount +
                ", recipients=" + recipients +
                '}';
    }

    public static class Recipients {
        private String userId;
        private String userName;
        /**
         * Also a string flag, so "1".equals(flagRead) is the read test.
         */
        private String flagRead;//"0"未读 "1"已读
        private String readTime;//毫秒时间戳

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getFlagRead() {
            return flagRead;
        }

        public String getReadTime() {
            return readTime;
        }

        @Override
        public String toString() {
            return "Recipients{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", flagRead='" + flagRead + '\'' +
                    ", readTime='" + readTime + '\'' +
                    '}';
        }
    }
}
