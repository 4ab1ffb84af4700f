/*
 * fail receives a message string, and success receives the typed result T.
 */
package com.zenvafen.app.network;

/**
 * 文件上传的回调，在网络线程中调用
 */
public interface FileNetWorkCallBack<T> {
    void fail(String msg);

    void success(T data);
}
