/*
 * Covers the app update flow: a check started from the Mine tab and one the main screen runs by
 * itself, the update dialog activity, the apk download through DownloadManager and its install
 * intent, a TLS server whose certificate no authority signed, and the download poll thread ending
 * with the dialog. The outcome of a check is steered by adding properties to the appUpdate object
 * in Stub.server()'s portal data, which is reset after each test. Robolectric's DownloadManager
 * only records requests, so the download test completes the request itself before checking the
 * install.
 */
package com.zenvafen.app.shell;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.appupdate.AppCheckUpManagers;
import com.zenvafen.appupdate.AppUpDateDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** App update: the check answers 0/1/2, the dialog, the apk download through DownloadManager and its install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void reset() {
        Stub.server().reset();
    }

    /**
     * Returns the live appUpdate object; properties added to it change the answer to the next
     * check.
     */
    private static JsonObject latest() {
        return Stub.server().data("portal").getAsJsonObject("appUpdate");
    }

    /** Taps "检查更新" on the Mine tab. */
    private static void check(MainActivity main) {
        ListView list = main.findViewById(R.id.mineMenuListView);
        // Position 3 is the check row, so this depends on the Mine tab's row order.
        list.getAdapter().getView(3, null, list).performClick();
    }

    private static Activity awaitDialog(Activity from) {
        // The dialog is its own activity, so its arrival is awaited as a started intent before
        // Stub.next is given it.
        Stub.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Stub.next(from, AppUpDateDialogActivity.class);
    }

    @Test
    public void checkFromMineTabAnswersEachStatus() {
        MainActivity main = Stub.login("zhangsan", "123456");
        check(main);
        Stub.await(() -> "暂无新版本可更新".equals(ShadowToast.getTextOfLatestToast()));
        // versionCode 2 turns the no-update answer into an optional update, shown with its not-now
        // control visible.
        latest().addProperty("versionCode", 2);
        check(main);
        Activity dialog = awaitDialog(main);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.notupdate).getVisibility());
        assertEquals("    河北艺术 1.1\n\n\n  修复已知问题", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        // Added to the same object, so versionCode stays 2; a forced update hides that control.
        latest().addProperty("forced", true);
        check(main);
        assertEquals(View.GONE, awaitDialog(main).findViewById(R.id.notupdate).getVisibility());
    }

    @Test
    public void mainChecksSilentlyAndTheApkIsDownloadedAndInstalled() throws Exception {
        // Set before login because the main screen checks by itself when it opens, and the dialog
        // awaited next comes from that check.
        latest().addProperty("versionCode", 2);
        Activity dialog = awaitDialog(Stub.login("zhangsan", "123456"));
        dialog.findViewById(R.id.update).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE).performClick(); // 继续下载 (no Wi-Fi here)
        // Runs what the confirming click posted, so the request is enqueued before it is counted.
        ShadowLooper.idleMainLooper();
        DownloadManager dm = (DownloadManager) dialog.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadows.shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        android.database.Cursor c = dm.query(new DownloadManager.Query());
        c.moveToFirst();
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(shadow.getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
        assertEquals(Stub.server().url + "/file/download/YZSchool.apk", request.getUri().toString());
        // DownloadManager's own work: fetch the apk to the destination, then report completion
        byte[] apk;
        try (InputStream in = new java.net.URL(request.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        File file = new File(request.getDestination().getPath());
        // The file sits in a YZSchool folder under the external Download dir; the provider lookup
        // below must resolve to this path.
        assertEquals(new File(dialog.getExternalFilesDir("Download"), "YZSchool/YZSchool.apk"), file);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        // Marked successful before the broadcast, so a status query made on completion sees the
        // download done.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        dialog.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        assertEquals("文件下载完成", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        // The install starts on a delay, so the clock moves 2 s before its intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent install = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // A content uri under the update provider's authority, not a file uri; the query below
        // checks it names the downloaded file.
        assertEquals("com.zenvafen.hebeiyishu.appupdate.provider", uri.getAuthority());
        // the provider resolves the uri to the downloaded file
        android.database.Cursor f = AppApplication.getInstance().getContentResolver().query(uri,
                new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE}, null, null, null);
        f.moveToFirst();
        assertEquals("YZSchool.apk", f.getString(f.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
        assertEquals(apk.length, f.getLong(f.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        // Zip archives, which apk files are, start with the two bytes PK, so the served file is
        // zip-shaped.
        assertEquals("PK", new String(Arrays.copyOf(apk, 2), "ISO-8859-1"));
    }

    @Test
    public void anUpdateServerWhoseCertificateNoAuthoritySignedGetsNoRequest() throws Exception {
        File store = new File(AppApplication.getInstance().getCacheDir(), "update.p12");
        // keytool from the running JDK makes a self-signed key pair whose name and SAN match the
        // loopback address, so the one thing wrong with it is that no authority signed it; waitFor
        // ensures the store exists before it is loaded.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-storepass", "secret", "-keystore", store.getPath()).inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Key managers only: the server presents its certificate and asks for none from the
        // client.
        tls.init(keyManagers.getKeyManagers(), null, null);
        String server = System.getProperty("zenvafen.server");
        try (ServerSocket https = tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            https.setSoTimeout(20000);
            System.setProperty("zenvafen.server", "https://127.0.0.1:" + https.getLocalPort());
            AppCheckUpManagers.getInstance().checkup(Robolectric.setupActivity(Activity.class), "com.zenvafen.hebeiyishu", 1, "河北艺术", true);
            String request;
            // The TLS handshake runs on the first read; a client that rejects the certificate ends
            // it with an SSLException, leaving request null.
            try (Socket call = https.accept()) {
                request = new BufferedReader(new InputStreamReader(call.getInputStream())).readLine();
            } catch (SSLException refused) {
                request = null;
            }
            assertNull(request);
        } finally {
            // Restoring requires zenvafen.server to have been set before the test, since
            // System.setProperty rejects a null value.
            System.setProperty("zenvafen.server", server);
        }
    }

    @Test
    public void closingTheDialogStopsPollingTheDownload() throws Exception {
        Shadows.shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<AppUpDateDialogActivity> controller = Robolectric.buildActivity(AppUpDateDialogActivity.class,
                new Intent().putExtra("url", Stub.server().url + "/file/download/YZSchool.apk")).setup();
        // Threads alive before the click are recorded so the poll thread can be picked out as new.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        controller.get().findViewById(R.id.update).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE).performClick(); // 继续下载
        ShadowLooper.idleMainLooper();
        // java.util.Timer names its threads Timer- plus a number by default, so the new one is
        // taken as the download poll; get() fails if the click started none.
        Thread poll = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        controller.pause().stop().destroy();
        // Waits up to 2 s for the thread to end after the dialog is destroyed; one still polling
        // fails the assertion.
        poll.join(2000);
        assertFalse(poll.isAlive());
    }
}
