/*
 * Shared request envelope naming the target system, service, method and account. The method's own
 * param object is attached as is.
 */
package com.zenvafen.app.network.data;

/**
 * apiV3 请求体：由 Gson 序列化后发送
 */
public class RequestParamV3 {
    private String systemId;
    private String service;
    private String method;
    private String account;
    /**
     * Typed Object so any param class fits; the runtime class of the object supplies the fields
     * that go out.
     */
    private Object param;

    public RequestParamV3(String systemId, String service, String method, String account, Object param) {
        this.systemId = systemId;
        this.service = service;
        this.method = method;
        this.account = account;
        this.param = param;
    }
}
