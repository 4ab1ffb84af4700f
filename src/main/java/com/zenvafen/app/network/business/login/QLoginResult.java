/*
 * Maps the userLogin reply. err_code and err_msg report the outcome, data nests userInfo, and
 * userInfo nests the user's dept. Field names keep the reply's underscore spelling, and the
 * getters only read. Callers walk getData().getUserInfo().getDept(), and each level holds null
 * until it is filled.
 */
package com.zenvafen.app.network.business.login;

/**
 * 登录方式 1（userLogin）的返回结果
 */
public class QLoginResult {
    /**
     * Primitive int, so a missing code reads as 0.
     */
    private int err_code;
    private String err_msg;
    private Data data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfo {
        private Dept dept;
        private String readNumber;
        private String realName;
        /**
         * sex and userType are Integer rather than int, so a missing value stays null instead of
         * reading as 0.
         */
        private Integer sex;
        private String userCode;
        private String userId;
        private Integer userType;

        public Dept getDept() {
            return dept;
        }

        public String getReadNumber() {
            return readNumber;
        }

        public String getRealName() {
            return realName;
        }

        public Integer getSex() {
            return sex;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserId() {
            return userId;
        }

        public Integer getUserType() {
            return userType;
        }
    }

    public static class Dept {
        private String deptId;
        private String deptName;

        public String getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }
    }
}
