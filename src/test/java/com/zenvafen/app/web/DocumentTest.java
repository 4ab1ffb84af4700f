/*
 * Exercises SuperFileViewActivity as reached from a full-screen page. Each test opens page.html
 * through the portal, fires the web view's download listener and takes the viewer the page starts.
 * Completion is observed by polling with Stub.await, for a TbsReaderView that holds text, a
 * visible hand-off button or a failure toast. Downloads are kept in a DemoSchool folder under the
 * app's external Downloads directory, and downloading the same URL again reuses the stored file.
 */
package com.zenvafen.app.web;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.TbsReaderView;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import wendu.dsbridge.R;
import wendu.dsbridge.SuperFileViewActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document viewer a page's download opens: it downloads once, then shows the file or hands it to another app. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {
    /**
     * Pages.open reaches the page as a user would, through Application.navigate from the portal.
     */
    private final JsBridgeWebActivity page = Pages.open(Stub.login("zhangsan", "123456"), "/web/page.html");

    private SuperFileViewActivity download(String url) {
        // Only the URL is filled in: the user agent is empty, disposition and mimetype are null
        // and the length is 0, so the viewer has only the URL to go on.
        shadowOf(Pages.web(page).getView()).getDownloadListener().onDownloadStart(url, "", null, null, 0);
        return Stub.next(page, SuperFileViewActivity.class);
    }

    /**
     * Returns the text of the first TbsReaderView child of R.id.content, or null while none has
     * been added yet; the await loops poll this.
     */
    private static String reader(SuperFileViewActivity viewer) {
        ViewGroup content = viewer.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TbsReaderView) {
                return Pages.text(content.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void aTextIsDownloadedOnceAndShownInTheReader() throws Exception {
        String url = Stub.server().url + "/file/download/notice.txt";
        SuperFileViewActivity viewer = download(url);
        Stub.await(() -> reader(viewer) != null);
        assertEquals(new String(Pages.get(url), StandardCharsets.UTF_8), reader(viewer));
        // Exactly one file must be kept, and only the _notice.txt suffix of its name is checked,
        // since something precedes the original name.
        File[] kept = new File(viewer.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DemoSchool").listFiles();
        assertEquals(1, kept.length);
        assertTrue(kept[0].getName().endsWith("_notice.txt"));
        // Overwrites the kept copy with different text; if the second viewer showed the server's
        // text instead, it would have fetched the file again.
        Files.write(kept[0].toPath(), "本机保存的副本".getBytes(StandardCharsets.UTF_8));
        SuperFileViewActivity again = download(url);
        Stub.await(() -> reader(again) != null);
        assertEquals("本机保存的副本", reader(again));
    }

    @Test
    public void anOfficeDocumentIsHandedToAnotherApp() throws Exception {
        String url = Stub.server().url + "/web/report.docx";
        SuperFileViewActivity viewer = download(url);
        View other = viewer.findViewById(R.id.btnOtherProgramsOpen);
        Stub.await(() -> other.getVisibility() == View.VISIBLE);
        other.performClick();
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type follows from the .docx extension; the URI goes through the provider authority
        // below, and its last segment is the kept file's name.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        assertEquals("com.zenvafen.hebeiyishu.bridge.provider", view.getData().getAuthority());
        File[] kept = new File(viewer.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DemoSchool").listFiles();
        assertEquals(kept[0].getName(), view.getData().getLastPathSegment());
        // The stored bytes must equal the server's exactly.
        assertArrayEquals(Pages.get(url), Files.readAllBytes(kept[0].toPath()));
    }

    @Test
    public void anUnreachableDocumentToastsDownloadFailed() {
        // Port 1 on loopback is expected to refuse the connection, so this is a network failure
        // rather than an HTTP error.
        download("http://127.0.0.1:1/web/report.pdf");
        Stub.await(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Unlike the case above, a response does arrive here, so the status code and not just a
     * finished transfer has to decide success.
     */
    @Test
    public void aDocumentTheServerDoesNotHaveToastsDownloadFailed() {
        download(Stub.server().url + "/web/missing.pdf"); // answered 404 with an error page
        Stub.await(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
