/*
 * Two-outcome callback: fail receives a message string, and success a single string.
 */
package com.zenvafen.app.network;

/**
 * 图片上传的回调，成功时返回图片地址
 */
public interface ImageNetWorkCallBack {
    void fail(String msg);

    void success(String url);
}
