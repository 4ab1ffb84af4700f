// Stand-in for the Tencent X5 SDK (not served; a web renderer): answers a certificate error
// (com.tencent.smtt.sdk.WebView forwards these to the platform handler).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
