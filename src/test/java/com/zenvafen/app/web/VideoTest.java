/*
 * Tests VideoActivity, started by the Video.sPlayer bridge call from a full-screen page. play
 * sends an id, title, content, url and a startSecond of 90, then builds the player screen from the
 * intent the page started for a result. Each test gives ShadowMediaPlayer a duration for the URL
 * and a create listener that captures the player's shadow, so it can signal the first rendered
 * frame. Progress text is then polled, or read after the refresh timer has had time to run.
 */
package com.zenvafen.app.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video.sPlayer from a page: the player screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private final JsBridgeWebActivity page = Pages.open(Stub.login("zhangsan", "123456"), "/web/page.html");

    /**
     * Sends the bridge call and builds the player screen the page started for a result.
     */
    private ActivityController<VideoActivity> play(String url) {
        Pages.call(Pages.web(page), "Video.sPlayer",
                "{\"id\":\"v1\",\"title\":\"校园风光\",\"content\":\"示例视频\",\"url\":\"" + url + "\",\"startSecond\":90}");
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup();
    }

    @Test
    public void playsFromStartSecondWithProgressFullScreenAndLock() throws Exception {
        String url = Stub.server().url + "/web/demo.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(179600, 0)); // 179.6 s: 02:59, not 02:60
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ActivityController<VideoActivity> controller = play(url);
        VideoActivity video = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("校园风光" + "示例视频", Pages.text(video.findViewById(R.id.video_tvTitle)) + Pages.text(video.findViewById(R.id.video_text)));
        player[0].invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // the first frame is drawn
        // Starting at 90 s of 179.6 s, the time shows 01:30/02:59 with seconds truncated, and the
        // bar reads 50, since 90 / 179.6 is about 50.1 %.
        Stub.await(() -> "01:30/02:59".equals(Pages.text(video.findViewById(R.id.times))));
        assertEquals(50, ((ProgressBar) video.findViewById(R.id.video_pro)).getProgress());

        // Full screen requests landscape; the test then switches resources to land and applies the
        // change, after which the header hides and the lock button shows.
        video.findViewById(R.id.video_fill).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, video.findViewById(R.id.video_headLayout).getVisibility());
        ImageView lock = video.findViewById(R.id.video_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // Clicking lock swaps in the R.mipmap.alivc_screen_lock image.
        lock.performClick();
        assertEquals(R.mipmap.alivc_screen_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());

        Thread.sleep(1000); // the timer (every 500 ms) queues a progress refresh, then the screen closes
        controller.pause().stop().destroy();
        // Draining the looper after destroy runs the queued refresh against a closed screen; the
        // test passes only if that throws nothing.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aVideoOfUnderATenthOfASecondShowsItsTime() throws Exception {
        String url = Stub.server().url + "/web/blink.mp4";
        // A 50 ms video: both the position and the length round down to 00:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(50, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        VideoActivity video = play(url).get();
        ShadowLooper.idleMainLooper();
        player[0].invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        Thread.sleep(1000); // a progress refresh is queued
        ShadowLooper.idleMainLooper();
        assertEquals("00:00/00:00", Pages.text(video.findViewById(R.id.times)));
    }

    @Test
    public void anEmptyUrlShowsItsDialogAndCloses() {
        // An empty url opens an alert whose positive button finishes the screen.
        VideoActivity video = play("").get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("URL为空", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(video.isFinishing());
    }
}
