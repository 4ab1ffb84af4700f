/*
 * Extends the SDK WebView with a JS bridge: the view registers itself under DWebBridge, and page
 * calls arrive in call, which splits "namespace.method", looks the object up in javascriptObjects
 * and invokes the method by reflection. The page's callback name is captured in a
 * CompletionHandler, whose complete hands the value to callHandler. callHandler builds a script
 * that walks window along the dotted path and runs it on the main thread, posting there when
 * called from the JS thread. Scroll changes fan out to every registered DWebToTopListener.
 */
package wendu.dsbridge.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.appointment.CompletionHandler;

/**
 * 带 JS 桥的 WebView。
 * 页面调原生：window.DWebBridge.call("命名空间.方法名", JSON.stringify(参数), "回调函数名")，
 * 交给 addJavascriptObject 注册的对象中带 @JavascriptInterface 的方法(Object msg, CompletionHandler handler)，
 * msg 即页面传来的 JSON 字符串；handler.complete(值) 时以该值调用页面的回调函数。
 * 原生调页面：callHandler("对象.函数名", 参数) 调用页面 window 上的该函数。
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    public static final String BRIDGE_NAME = "DWebBridge";
    /**
     * One shared Gson serializes both the handler arguments and the method path in callHandler.
     */
    private static final Gson GSON = new Gson();

    /**
     * Keyed by namespace, with "" for objects registered without one; registering the same
     * namespace again replaces the earlier object.
     */
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final List<DWebToTopListener> topListeners = new ArrayList<>();
    /**
     * Used to move script evaluation onto the UI thread when callHandler runs on another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be on for the page to see the bridge object at all.
        getSettings().setJavaScriptEnabled(true);
        // Exposes this view itself, so the page reaches only its @JavascriptInterface methods, of
        // which call is the one shown.
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    /**
     * 注册原生接口对象，namespace 为 null 时即空命名空间（页面以 "方法名" 调用）
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void removeAllJavascriptObject() {
        javascriptObjects.clear();
    }

    public void addDWebTopListener(DWebToTopListener listener) {
        topListeners.add(listener);
    }

    /**
     * 页面调用原生方法的入口（运行在 JS 线程）。找不到方法或方法抛出异常时返回 false，
     * 此时回调不会被调用。
     */
    @JavascriptInterface
    public boolean call(String method, String args, final String callback) {
        if (method == null) {
            return false;
        }
        // The last dot splits the namespace from the method: "a.b.scan" looks up namespace "a.b"
        // and method "scan", while "scan" alone (dot -1) uses "" and substring(0) keeps the whole
        // name.
        int dot = method.lastIndexOf('.');
        Object api = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
        if (api == null) {
            Log.e(TAG, "no javascript object for " + method);
            return false;
        }
        try {
            // getMethod finds only public methods whose parameters are exactly (Object,
            // CompletionHandler); any other signature ends in NoSuchMethodException.
            Method m = api.getClass().getMethod(method.substring(dot + 1), Object.class, CompletionHandler.class);
            // The annotation check keeps page code from reaching any public method that merely has
            // the right signature.
            if (m.getAnnotation(JavascriptInterface.class) == null) {
                Log.e(TAG, method + " is not a @JavascriptInterface method");
                return false;
            }
            m.setAccessible(true);
            // The page's JSON text arrives as the Object msg argument; an exception inside the
            // handler comes back wrapped by invoke and lands in the generic catch below.
            m.invoke(api, args, new CompletionHandler<Object>() {
                @Override
                public void complete(Object value) {
                    // With no callback name the completed value is dropped; complete may be called
                    // from any thread because callHandler moves the script to the main thread.
                    if (!TextUtils.isEmpty(callback)) {
                        callHandler(callback, new Object[]{value});
                    }
                }
            });
            // true means only that the method ran, not that it has called complete.
            return true;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "no method " + method);
        } catch (Exception e) {
            Log.e(TAG, "call " + method + " failed", e);
        }
        return false;
    }

    /**
     * 调用页面 window 上的函数，如 "CodeScan.qrCodeScanResult"；参数按 JSON 写入脚本（字符串带引号）
     */
    public void callHandler(String method, Object[] args) {
        StringBuilder list = new StringBuilder();
        // Each argument becomes JSON, so a String value appears in the script quoted and escaped,
        // and null arrives as the literal null.
        for (int i = 0; args != null && i < args.length; i++) {
            list.append(i > 0 ? "," : "").append(GSON.toJson(args[i]));
        }
        // For "CodeScan.qrCodeScanResult" the path is ["CodeScan","qrCodeScanResult"]: the loop
        // steps to window.CodeScan and calls its qrCodeScanResult with CodeScan as this; a missing
        // object or a non-function yields undefined instead of a script error.
        final String script = "(function(p,a){var o=window;for(var i=0;o&&i<p.length-1;i++)o=o[p[i]];"
                + "var f=o&&o[p[p.length-1]];return typeof f==='function'?f.apply(o,a):undefined;})("
                + GSON.toJson(method.split("\\.")) + ",[" + list + "])";
        // evaluateJavascript must run on the UI thread; calls made from the bridge's JS thread,
        // such as complete, take the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each listener receives the new vertical offset t, which is 0 when the page is back at
        // the top.
        for (DWebToTopListener listener : topListeners) {
            listener.scrollToTop(t);
        }
    }
}
