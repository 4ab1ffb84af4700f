package wendu.dsbridge.handler;

import android.content.Context;

/**
 * 注册到 DWebView 的原生接口对象的基类：子类中带 @JavascriptInterface 的
 * void 方法(Object msg, CompletionHandler handler) 可由页面以 "命名空间.方法名" 调用
 */
public abstract class AbsApiHandler {
    protected Context context;

    public AbsApiHandler(Context context) {
        this.context = context;
    }
}
