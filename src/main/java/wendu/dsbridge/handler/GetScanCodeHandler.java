/*
 * Page-facing CodeScan API that opens the native scan screen for a result and answers the page
 * immediately; the scanned text reaches the page later by a separate callHandler call from the
 * host screen.
 */
package wendu.dsbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import wendu.dsbridge.ScanCodeActivity;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;

/**
 * 页面扫码：CodeScan.scan 打开扫码页；扫到的内容以 resultCode 1028、extra "qrcode_result" 回到宿主页面，
 * 宿主再调用页面的 CodeScan.qrCodeScanResult
 */
public class GetScanCodeHandler extends AbsApiHandler {

    /**
     * The context must be an Activity, because scan casts it to start the scan screen for a
     * result.
     */
    public GetScanCodeHandler(Context context) {
        super(context);
    }

    /**
     * The msg argument is ignored, and the request code is ScanCodeActivity.RESULT_CODE, which the
     * host screen must match in its result handling.
     */
    @JavascriptInterface
    public void scan(Object msg, CompletionHandler<String> handler) {
        ((Activity) context).startActivityForResult(new Intent(context, ScanCodeActivity.class), ScanCodeActivity.RESULT_CODE);
        // 与其他打开原生页面的接口一样，"ok" 只表示扫码页已打开
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
