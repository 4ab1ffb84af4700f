/*
 * Registers the native objects that scripts in the bridged web view can call. Six fixed handlers
 * go under namespaces such as NavigationBar and Upload. Then each extra handler listed by the
 * Settings singleton is added under its own name.
 */
package com.zenvafen.app;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.base.BaseJsBridgeWebActivity;
import com.zenvafen.app.jshandler.CallFileHandler;
import com.zenvafen.app.jshandler.CallPlayerHandler;
import com.zenvafen.app.jshandler.JsBridgeHandlerInfo;
import com.zenvafen.app.jshandler.NavigateToWebHandler;
import com.zenvafen.app.jshandler.NavigationBarHandler;

import wendu.dsbridge.handler.GetScanCodeHandler;
import wendu.dsbridge.handler.GetUserInfoHandler;

public class JsBridgeWebActivity extends BaseJsBridgeWebActivity {
    @Override
    protected void initJsBridge() {
        // Each handler is built with this activity and exposed to page scripts under the namespace
        // given as the second argument.
        dWebView.addJavascriptObject(new NavigationBarHandler(this), "NavigationBar");
        dWebView.addJavascriptObject(new GetUserInfoHandler(this),"UserInfo");
        dWebView.addJavascriptObject(new NavigateToWebHandler(this), "Navigate");
        dWebView.addJavascriptObject(new GetScanCodeHandler(this), "CodeScan");
        dWebView.addJavascriptObject(new CallFileHandler(this), "Upload");
        dWebView.addJavascriptObject(new CallPlayerHandler(this), "Video");

        // These entries are registered after the built-in ones. Both their names and their handler
        // objects come from Settings rather than from this class.
        for (JsBridgeHandlerInfo jsInf : Settings.getInstance().jsBridgeHandlers()) {
            dWebView.addJavascriptObject(jsInf.getAbsApiHandler(), jsInf.getName());
        }
    }
}
