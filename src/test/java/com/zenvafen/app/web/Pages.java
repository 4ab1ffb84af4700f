package com.zenvafen.app.web;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import wendu.dsbridge.view.DWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web area's tests reach pages as a person does (应用 tab first) and call the bridge as a page's script does. */
final class Pages {
    /** The 应用 tab's web view, once it has loaded the portal page. */
    static DWebView portal(MainActivity main) {
        DWebView web = main.findViewById(R.id.dwebview);
        Stub.await(() -> web.getUrl() != null);
        return web;
    }

    /** window.DWebBridge.call(method, JSON.stringify(args), callback) of a page. */
    static void call(DWebView web, String method, String args) {
        assertTrue(method, web.call(method, args, "cb"));
    }

    /** The page function fn the app called last: the JSON its argument carries (null if it had none). */
    static JsonObject called(DWebView web, String fn) {
        String js = shadowOf(web.getView()).getLastEvaluatedJavascript();
        String head = new Gson().toJson(fn.split("\\.")) + ",[";
        assertTrue(js, js != null && js.contains(head));
        String arg = js.substring(js.indexOf(head) + head.length(), js.length() - 2);
        return arg.isEmpty() ? null : JsonParser.parseString(JsonParser.parseString(arg).getAsString()).getAsJsonObject();
    }

    static DWebView web(JsBridgeWebActivity page) {
        return page.findViewById(R.id.dsbridge_dwebview);
    }

    /** A file the device holds (as a picker hands it over). */
    static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** What the stub server serves at url. */
    static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** All the text a view shows. */
    static String text(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** What a page's web view answers a certificate error, the certificate issued by issuer: "proceed" or "cancel". */
    static String certificateError(android.webkit.WebView view, String issuer) {
        String[] answer = {null};
        shadowOf(view).getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("CN=127.0.0.1", "O=" + issuer, "", ""), "https://127.0.0.1/"));
        return answer[0];
    }

    /** A full-screen page, opened from the portal by Application.navigate with type web. */
    static JsBridgeWebActivity open(MainActivity main, String path) {
        call(portal(main), "Application.navigate", "{\"url\":\"" + Stub.server().url + path + "\",\"type\":\"web\"}");
        return Stub.next(main, JsBridgeWebActivity.class);
    }
}
