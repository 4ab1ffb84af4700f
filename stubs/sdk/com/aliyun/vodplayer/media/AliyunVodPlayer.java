// Stand-in for the Aliyun VOD player SDK (not served; a media engine), over android.media.MediaPlayer.
// Listeners map from MediaPlayer's: prepared, completion, error, info 3 (video rendering start =
// first frame) and 701/702 (buffering start/end, with the buffered percent as load progress).
// Brightness (0..100) is applied to the window when the player was made with an Activity. The
// volume value is only kept: loudness follows the music stream volume the caller sets.
package com.aliyun.vodplayer.media;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private PlayerState state = PlayerState.Idle;
    private boolean loading;
    private int brightness;
    private int volume;
    private int networkTimeout;
    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnLoadingListener loadingListener;

    public AliyunVodPlayer(Context context) {
        this.context = context;
        brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = PlayerState.Prepared;
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = PlayerState.Completed;
                if (completionListener != null) completionListener.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, extra, "what=" + what + " extra=" + extra);
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && firstFrameListener != null) {
                    firstFrameListener.onFirstFrameStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loading = true;
                    if (loadingListener != null) loadingListener.onLoadStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loading = false;
                    if (loadingListener != null) loadingListener.onLoadEnd();
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (loading && loadingListener != null) loadingListener.onLoadProgress(percent);
            }
        });
    }

    private void fail(int what, int extra, String msg) {
        state = PlayerState.Error;
        if (errorListener != null) errorListener.onError(what, extra, msg);
    }

    /** Opens the source and prepares it in the background; onPrepared follows. */
    public void prepareAsync(AliyunLocalSource source) {
        try {
            player.setDataSource(source.getSource());
            player.prepareAsync();
        } catch (Exception e) {
            fail(-1, 0, String.valueOf(e.getMessage()));
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    /** MediaPlayer follows surface size changes by itself. */
    public void surfaceChanged() {
    }

    /** Kept only: MediaPlayer has no network timeout setting. */
    public void setNetworkTimeout(int ms) {
        networkTimeout = ms;
    }

    public int getScreenBrightness() {
        return brightness;
    }

    public void setScreenBrightness(int percent) {
        brightness = percent;
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = Math.max(1, percent) / 100f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void start() {
        player.start();
        state = PlayerState.Started;
    }

    public void pause() {
        if (state == PlayerState.Started) {
            player.pause();
            state = PlayerState.Paused;
        }
    }

    public void resume() {
        if (state == PlayerState.Paused) start();
    }

    public void stop() {
        if (ready()) {
            player.stop();
            state = PlayerState.Stopped;
        }
    }

    public void release() {
        player.release();
        state = PlayerState.Released;
    }

    public boolean isPlaying() {
        return ready() && player.isPlaying();
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    /** Length in ms; 0 until prepared or after an error. */
    public long getDuration() {
        return ready() ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return ready() ? player.getCurrentPosition() : 0;
    }

    private boolean ready() {
        return state != PlayerState.Idle && state != PlayerState.Error && state != PlayerState.Released;
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) { firstFrameListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnLoadingListener(OnLoadingListener l) { loadingListener = l; }
}
