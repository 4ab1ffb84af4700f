// Stand-in for the Tencent X5 SDK (not served; a web renderer): a value handed back to the page.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
