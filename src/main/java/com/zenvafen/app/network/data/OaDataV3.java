/*
 * Generic business reply: an integer err_code, a message and a payload of type T. With no setters,
 * it is filled reflectively.
 */
package com.zenvafen.app.network.data;

/**
 * apiV3 业务应答：err_code 2000 为成功
 */
public class OaDataV3<T> {
    private int err_code;
    private String err_msg;
    private T data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public T getData() {
        return data;
    }
}
