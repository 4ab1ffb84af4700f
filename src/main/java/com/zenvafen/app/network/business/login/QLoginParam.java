/*
 * Holds the account and password sent by userLogin. Only the constructor sets them, and there are
 * no getters.
 */
package com.zenvafen.app.network.business.login;

/**
 * 登录方式 1（userLogin）的请求参数，密码为明文
 */
public class QLoginParam {
    private String account;
    private String password;

    public QLoginParam(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
