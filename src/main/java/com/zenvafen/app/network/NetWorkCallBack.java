/*
 * Two-outcome callback whose success also passes a systemId string alongside the typed result.
 */
package com.zenvafen.app.network;

/**
 * apiV3 的回调，在网络线程中调用
 */
public interface NetWorkCallBack<T> {
    void fail(String msg);

    void success(T data, String systemId);
}
