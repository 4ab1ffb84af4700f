/*
 * Covers JsBridgeWebActivity, the full-screen page opened from the portal. It tests the page's
 * chrome (progress line, title, more menu, back and close), its web view callbacks (file chooser,
 * downloads, certificate errors) and the bridge methods page script calls for navigation, the
 * navigation bar, QR scanning and photo and movie uploads. Each bridge test calls a method with
 * Pages.call, builds the activity the page starts for a result, answers that activity's own
 * picker, then uses Stub.returnTo to hand the result back to the page. Pages.called reads only the
 * last script the view evaluated, so each check must come right after the call that produced it.
 */
package com.zenvafen.app.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.WebCallUploadMovieActivity;
import com.zenvafen.app.webcallimage.WebCallImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import wendu.dsbridge.ScanCodeActivity;
import wendu.dsbridge.SuperFileViewActivity;
import wendu.dsbridge.view.DWebView;
import wendu.dsbridge.view.LineProgressBar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A full-screen web page (JsBridgeWebActivity) opened from the portal, and the native calls its script makes. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
    private final String url = Stub.server().url + "/web/page.html";
    /**
     * Logs in and opens page.html through the portal for every test; the url field above must name
     * the same path.
     */
    private final JsBridgeWebActivity page = Pages.open(Stub.login("zhangsan", "123456"), "/web/page.html");
    private final DWebView web = Pages.web(page);
    /**
     * Field order matters: web comes from page and engine from web. The engine exposes the clients
     * the activity installed, the loaded URL and the last evaluated script.
     */
    private final ShadowWebView engine = shadowOf(web.getView());

    @Test
    public void pageLoadsShowsProgressAndTitleRefreshesChoosesFilesDownloadsGoesBackAndCloses() {
        assertEquals(url, engine.getLastLoadedUrl());
        ViewGroup content = page.findViewById(R.id.web_view_content);
        // The progress line is taken to be the last child of web_view_content.
        LineProgressBar line = (LineProgressBar) content.getChildAt(content.getChildCount() - 1);
        // At 40 the line shows and mirrors the value; at 100 followed by onPageFinished it hides,
        // and the toolbar title takes the web view's title.
        engine.getWebChromeClient().onProgressChanged(web.getView(), 40);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(40, line.getProgress());
        engine.getWebChromeClient().onProgressChanged(web.getView(), 100);
        engine.getWebViewClient().onPageFinished(web.getView(), url);
        assertEquals(View.GONE, line.getVisibility());
        assertEquals(web.getTitle(), ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());

        assertTrue(shadowOf(page).clickMenuItem(-86001)); // the "more" button
        // The popup's refresh item is found by its 刷新 tag; it must clear the cache and reload
        // exactly once.
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("刷新").performClick();
        assertTrue(engine.wasClearCacheCalled());
        assertEquals(1, engine.getReloadInvocations());

        // A one-slot array holds what the chooser callback delivers, because the lambda cannot
        // assign a local variable.
        Uri[][] chosen = new Uri[1][];
        engine.getWebChromeClient().onShowFileChooser(web.getView(), value -> chosen[0] = value, null);
        Uri picked = Uri.parse("content://media/external/file/7");
        // Answers the picker the activity started with RESULT_OK and one content URI; the callback
        // must receive exactly that URI in a one-element array.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen[0]);

        String doc = Stub.server().url + "/web/report.docx";
        // Even with an explicit octet-stream type and a length of 913, the download goes to
        // SuperFileViewActivity with the URL in a plain url extra.
        engine.getDownloadListener().onDownloadStart(doc, "", null, "application/octet-stream", 913);
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(SuperFileViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(doc, viewer.getStringExtra("url"));

        // Pushing page.html and then portal.html makes the portal the current entry, so one back
        // returns to page.html.
        engine.pushEntryToHistory(url);
        engine.pushEntryToHistory(Stub.server().url + "/web/portal.html");
        assertTrue(page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)); // the key the toolbar's back sends
        assertEquals(url, web.getUrl());
        // Close finishes the activity instead of going back.
        page.findViewById(R.id.navigation_left_item_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageWithACertificateErrorIsNotLoadedWhateverNameTheCertificateCarries() {
        // The issuer differs from the one used in ApplyTabTest, and the answer is still cancel.
        assertEquals("cancel", Pages.certificateError(web.getView(), "示例机构"));
    }

    @Test
    public void navigateOpensAnotherPageAndRefusesAnEmptyUrl() {
        String portal = Stub.server().url + "/web/portal.html";
        // A non-empty url opens another JsBridgeWebActivity that loads it; an empty one replies
        // through cb with the message url为空.
        Pages.call(web, "Navigate.navigate", "{\"url\":\"" + portal + "\"}");
        JsBridgeWebActivity next = Stub.next(page, JsBridgeWebActivity.class);
        assertEquals(portal, shadowOf(Pages.web(next).getView()).getLastLoadedUrl());
        Pages.call(web, "Navigate.navigate", "{\"url\":\"\"}");
        assertEquals("url为空", Pages.called(web, "cb").get("msg").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void navigationBarTitleAndMenuButtonCallBackThePage() {
        // A long title, sent as the page would send it; the bar shows it once onPageFinished has
        // fired.
        String title = "报修申请：教学楼三层东侧卫生间水管漏水";
        Pages.call(web, "NavigationBar.setNavigationBarTitle", "{\"title\":\"" + title + "\"}");
        assertTrue(Pages.called(web, "cb").get("success").getAsBoolean());
        engine.getWebViewClient().onPageFinished(web.getView(), url);
        TextView bar = page.findViewById(R.id.navigation_title);
        assertEquals(title, bar.getText().toString());

        // Setting the menu text puts a TextView first among navigation_right_items.
        Pages.call(web, "NavigationBar.setNavigationBarMenuText", "{\"title\":\"扫码\"}");
        ViewGroup items = page.findViewById(R.id.navigation_right_items);
        assertEquals("扫码", ((TextView) items.getChildAt(0)).getText().toString());
        ShadowLooper.idleMainLooper(); // laid out: the long title stays between 关闭 and 扫码
        assertEquals(View.VISIBLE, page.findViewById(R.id.navigation_left_item_close).getVisibility());
        // After layout, the title must sit between the close item's right edge and the left edge
        // of the right items.
        assertTrue(bar.getLeft() >= page.findViewById(R.id.navigation_left_item_close).getRight() && bar.getRight() <= items.getLeft());
        items.getChildAt(0).performClick();
        // The click calls the page's navigationBarMenuMenuItemOnclickListener with no argument,
        // which is why Pages.called returns null.
        assertNull(Pages.called(web, "NavigationBar.navigationBarMenuMenuItemOnclickListener"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanDecodesAPickedQrImageForThePage() throws Exception {
        // CodeScan.scan starts ScanCodeActivity for a result, which in turn starts a picker for a
        // result; that picker is answered below with a PNG of a QR code.
        Pages.call(web, "CodeScan.scan", "{}");
        IntentForResult toScan = shadowOf(page).getNextStartedActivityForResult();
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, toScan.intent).setup().get();
        IntentForResult toPicker = shadowOf(scan).getNextStartedActivityForResult(); // no camera here: an image is picked
        // Encodes ROOM-301 as a 120 by 120 matrix and paints it pixel by pixel, black where a
        // module is set and white elsewhere.
        BitMatrix code = new QRCodeWriter().encode("ROOM-301", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Creates an empty file in the cache directory, then fills it with the PNG bytes at
        // quality 100.
        File png = Pages.file("qr.png", new byte[0]);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The scanner must finish with its own RESULT_CODE; Stub.returnTo then gives its result to
        // the page, which receives the decoded text through qrCodeScanResult.
        assertEquals(ScanCodeActivity.RESULT_CODE, shadowOf(scan).getResultCode());
        Stub.returnTo(page, toScan, scan);
        assertEquals("ROOM-301", Pages.called(web, "CodeScan.qrCodeScanResult").get("data").getAsString());
    }

    @Test
    public void photosArePickedUpToTheLimitUploadedAndTheirUrlsGoToThePage() throws Exception {
        // A limit of 2 against three picked images: only the first two are uploaded, in pick
        // order, and each returned URL must serve back its file's bytes.
        Pages.call(web, "Upload.photo", "{\"limit\":2}");
        IntentForResult toUpload = shadowOf(page).getNextStartedActivityForResult();
        WebCallImageActivity upload = Robolectric.buildActivity(WebCallImageActivity.class, toUpload.intent).setup().get();
        IntentForResult toSelector = shadowOf(upload).getNextStartedActivityForResult();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, toSelector.intent).setup().get();
        // The three files hold 3, 2 and 1 bytes, all different, so each returned URL can be
        // matched to its source.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(Pages.file("a.jpg", new byte[]{1, 2, 3})));
        clip.addItem(new ClipData.Item(Uri.fromFile(Pages.file("b.jpg", new byte[]{4, 5}))));
        clip.addItem(new ClipData.Item(Uri.fromFile(Pages.file("c.jpg", new byte[]{6}))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The selector's own child picker is answered with the clip. The upload screen then
        // finishes by itself, so the test waits for isFinishing before returning its result to the
        // page.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Stub.returnTo(upload, toSelector, selector);
        Stub.await(upload::isFinishing);
        Stub.returnTo(page, toUpload, upload);
        JsonArray urls = Pages.called(web, "Upload.photoResult").getAsJsonArray("data");
        assertEquals(2, urls.size());
        assertArrayEquals(new byte[]{1, 2, 3}, Pages.get(urls.get(0).getAsString()));
        assertArrayEquals(new byte[]{4, 5}, Pages.get(urls.get(1).getAsString()));
    }

    /**
     * Builds the movie upload screen from the page's intent, copies the server's demo.mp4 into the
     * cache as clip.mp4, registers a duration for that path and answers the screen's picker with
     * the file URI. The duration given here decides whether the one-minute limit is exceeded.
     */
    private WebCallUploadMovieActivity pickMovie(IntentForResult toUpload, long durationMs) throws Exception {
        WebCallUploadMovieActivity upload = Robolectric.buildActivity(WebCallUploadMovieActivity.class, toUpload.intent).setup().get();
        File movie = Pages.file("clip.mp4", Pages.get(Stub.server().url + "/web/demo.mp4"));
        // The duration is registered as a string of milliseconds, the form METADATA_KEY_DURATION
        // reports.
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(movie)));
        return upload;
    }

    @Test
    public void aMovieIsUploadedAndItsInfoGoesToThePage() throws Exception {
        // A 2000 ms clip under limitMinute 1 is accepted and reported with uploadStatus 1, the
        // file name, the duration and the hosted URL.
        Pages.call(web, "Upload.movie", "{\"limitMinute\":1}");
        IntentForResult toUpload = shadowOf(page).getNextStartedActivityForResult();
        WebCallUploadMovieActivity upload = pickMovie(toUpload, 2000);
        Stub.await(upload::isFinishing);
        Stub.returnTo(page, toUpload, upload);
        JsonObject data = Pages.called(web, "Upload.movieResult").getAsJsonObject("data");
        assertEquals(1, data.get("uploadStatus").getAsInt());
        assertEquals("clip.mp4", data.getAsJsonObject("fileInfo").get("name").getAsString());
        assertEquals(2000, data.getAsJsonObject("movieInfo").get("duration").getAsLong());
        // The hosted copy must equal the source bytes.
        assertArrayEquals(Pages.get(Stub.server().url + "/web/demo.mp4"), Pages.get(data.get("hostUrl").getAsString()));
    }

    @Test
    public void aMovieOverTheLimitIsRefusedAndThePageGetsNothing() throws Exception {
        // 61000 ms is one second over the 60000 ms of one minute, so the screen cancels at once
        // (no await is needed), shows the limit toast and never calls movieResult.
        Pages.call(web, "Upload.movie", "{\"limitMinute\":1}");
        WebCallUploadMovieActivity upload = pickMovie(shadowOf(page).getNextStartedActivityForResult(), 61000);
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
        assertEquals("视频时长不能超过1分钟", ShadowToast.getTextOfLatestToast());
        // Only the last evaluated script is checked for movieResult.
        assertFalse(engine.getLastEvaluatedJavascript().contains("movieResult"));
    }
}
