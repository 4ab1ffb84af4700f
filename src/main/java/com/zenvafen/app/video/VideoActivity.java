/*
 * Plays one video, whose URL, title, text and start offset come from the launch intent's "bundle"
 * extra, with the Aliyun VOD player drawing on a SurfaceView. initView reads the extras, creates
 * the player and starts async preparation. initData, which uses that player and so must run after
 * initView, wires the player listeners, the control buttons, the landscape touch gestures and two
 * Timers. The timer tasks post messages to a main-thread Handler: what 0 hides the controls, and
 * 200 refreshes the time text and progress bar. Flags shared across callbacks steer behaviour:
 * isready gates taps, updatingProgress gates progress refreshes, landscape enables gestures and
 * lockScreen limits what a tap shows.
 */
package com.zenvafen.app.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends BaseActivity {

    @Bind(R.id.video_headLayout)
    RelativeLayout video_headLayout;
    @Bind(R.id.video_text_layout)
    RelativeLayout video_text_layout;
    @Bind(R.id.video_back)
    TextView video_back;
    @Bind(R.id.video_top_back)
    ImageView video_top_back;
    @Bind(R.id.video_top_title)
    TextView video_top_title;
    @Bind(R.id.video_ivBack)
    ImageView video_ivBack;
    @Bind(R.id.video_tvTitle)
    TextView video_tvTitle;
    @Bind(R.id.video_text)
    TextView video_text;
    @Bind(R.id.video_layout)
    RelativeLayout video_layout;
    @Bind(R.id.play_or_stop)
    ImageView play_or_stop;
    @Bind(R.id.surfaceview)
    SurfaceView surfaceView;//视频显示的地方
    @Bind(R.id.video_top_layout)
    RelativeLayout video_top_layout;
    @Bind(R.id.video_bottom_layout)
    RelativeLayout video_bottom_layout;
    @Bind(R.id.times)
    TextView times;
    @Bind(R.id.video_pro)
    ProgressBar video_pro;
    @Bind(R.id.video_fill)
    ImageView video_fill;
    @Bind(R.id.video_luminance)
    RelativeLayout video_luminance;
    @Bind(R.id.video_luminance_pro)
    ProgressBar video_luminance_pro;
    @Bind(R.id.video_volume)
    RelativeLayout video_volume;
    @Bind(R.id.video_volume_pro)
    ProgressBar video_volume_pro;
    @Bind(R.id.video_lock)
    ImageView video_lock;
    @Bind(R.id.buffer_layout)
    RelativeLayout buffer_layout;
    @Bind(R.id.buffer_img)
    ProgressBar buffer_img;
    @Bind(R.id.buffer_text)
    TextView buffer_text;

    /**
     * Keeps its empty default unless the launch bundle is present.
     */
    private String id = "";
    private String title;
    private String content;
    /**
     * Offset in seconds at which playback starts; 0 means from the beginning.
     */
    private long startSecond = 0;
    private String url;
    private String TAG = "VideoActivity";
    private AliyunVodPlayer aliyunVodPlayer;
    private Timer timer;
    private Timer progressTimer;
    /**
     * Set once in onPrepared. Until then taps on video_layout and play_or_stop do nothing.
     */
    private boolean isready = false;//是否获取到时间
    /**
     * Read on the progress timer's thread and written on the main thread. It becomes true on the
     * first frame and on resume, and false on pause.
     */
    private boolean updatingProgress = false;//是否更新进度条

    /**
     * Only onConfigurationChanged sets this, from the actual resource orientation, not from the
     * orientation that was requested.
     */
    private boolean landscape = false;//判断横竖屏
    private boolean lockScreen = false;//判断是否锁屏

    /**
     * Read once in initView, so they reflect the orientation the activity started in.
     */
    private int screen_width;//屏幕的宽度
    private int screen_height;
    /**
     * Finger position at ACTION_DOWN, used as the origin for drag distances and tap detection.
     */
    private float downx;
    private float downy;
    private AudioManager audioManager;
    /**
     * Upper bound of the music stream volume. It is both the clamp for gesture volume and the max
     * of video_volume_pro.
     */
    private int MaxVolume;
    /**
     * Volume and brightness captured at ACTION_DOWN. Each move computes a level from these and the
     * total drag, so levels do not build up move by move.
     */
    private int mVolume;
    private int mLuminance;

    /**
     * Wired to video_back by the view binder. It finishes the activity.
     */
    @OnClick({R.id.video_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.video_back:
                this.finish();
                break;
        }
    }

    /**
     * Fills the title and text views and builds the player. It prepares the source only when url
     * is non-empty, then seeds the brightness and volume bars from the player and the music
     * stream.
     */
    @Override
    public void initView() {
        //获取传入的数据
        Bundle bdl = getIntent().getBundleExtra("bundle");
        if (bdl != null) {
            id = bdl.getString("id");
            title = bdl.getString("title");
            content = bdl.getString("content");
            url = bdl.getString("url");
            startSecond = bdl.getLong("startSecond");
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//获取系统音量的服务
        MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        screen_width = this.getResources().getDisplayMetrics().widthPixels;
        screen_height = this.getResources().getDisplayMetrics().heightPixels;

        if (title != null) {
            video_tvTitle.setText(title);
            video_top_title.setText(title);
        } else {
            video_tvTitle.setText("");
            video_top_title.setText("");
        }
        if (content != null) {
            video_text.setText(content);
        } else {
            video_text.setText("");
        }
        //创建播放器
        aliyunVodPlayer = new AliyunVodPlayer(this);

        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        // An empty URL shows a dialog instead of preparing, and its only button finishes the
        // activity.
        if ("".equals(url)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(Settings.getInstance().appShotName());
            builder.setIcon(R.mipmap.logo);
            builder.setMessage("URL为空");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VideoActivity.this.finish();
                }
            });
            // The dialog from create() is not kept. show() builds another from the same builder,
            // which keeps the non-cancelable setting, so only the button closes it.
            builder.setCancelable(false).create();
            builder.show();
        } else {
            alsb.setSource(url);
            AliyunLocalSource aliyunLocalSource = alsb.build();
            //准备
            aliyunVodPlayer.prepareAsync(aliyunLocalSource);
        }

        video_layout.setKeepScreenOn(true);
        // Playback needs a surface. The player gets the holder once the surface exists, and is
        // told of size changes so the picture follows layout changes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //绑定surface，准备好后就会开始播放
                aliyunVodPlayer.setDisplay(holder);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        aliyunVodPlayer.setNetworkTimeout(30000);

        // The brightness bar uses a 0–100 scale, matching the clamp in setLuminance.
        video_luminance_pro.setMax(100);
        video_luminance_pro.setProgress(aliyunVodPlayer.getScreenBrightness());

        // The player's volume and the bar both start from the system music volume, so the gestures
        // change the volume from the current level.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        aliyunVodPlayer.setVolume(currentVolume);
        video_volume_pro.setMax(MaxVolume);
        video_volume_pro.setProgress(currentVolume);
    }

    /**
     * Registers every listener and starts both timers. It relies on aliyunVodPlayer and the bound
     * views existing already.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        video_ivBack.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                VideoActivity.this.finish();
                                            }
                                        }
        );

        // Runs when async preparation finishes. It shows the total length, allows taps, hides the
        // play button and starts playing.
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPrepared() {
                times.setText("00:00/" + timeParse(aliyunVodPlayer.getDuration()));
                isready = true;
                play_or_stop.setVisibility(View.GONE);
                aliyunVodPlayer.start();
                // startSecond is converted to milliseconds for seekTo; for example, 90 seconds
                // seeks to 90000.
                if (startSecond != 0){
                    //设置指定位置播放
                    aliyunVodPlayer.seekTo((int) startSecond * 1000);
                }
            }

        });
        // Progress refreshes start only once a frame is on screen, so the timer does not read the
        // position before playback begins.
        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                updatingProgress = true;
            }
        });
        //播放结束的事件监听
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            // At the end of the video, a landscape screen returns to portrait and the lock is
            // reset, as the top back button does.
            @Override
            public void onCompletion() {
                Toast.makeText(VideoActivity.this, "视频播放结束：", Toast.LENGTH_SHORT).show();
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    video_lock.setImageResource(R.mipmap.alivc_screen_unlock);
                    lockScreen = false;
                }
            }
        });
        //播放失败的事件监听
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {

            // Only shows the player's message; playback state and flags are left as they are.
            @Override
            public void onError(int what, int extra, String msg) {
                Toast.makeText(VideoActivity.this, "视频播放出错" + msg, Toast.LENGTH_SHORT).show();
            }
        });
        // Shows the buffering overlay from load start to load end, with the percentage reported in
        // between.
        aliyunVodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {//开始加载
                buffer_layout.setVisibility(View.VISIBLE);
                buffer_text.setText("0%");
            }

            @Override
            public void onLoadEnd() {//加载结束
                buffer_layout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadProgress(int percent) {//加载的进度
                buffer_text.setText(percent + "%");
            }
        });
        //锁屏的点击事件
        video_lock.setOnClickListener(new View.OnClickListener() {
            // Locking hides the controls only when all three are showing. Unlocking brings them
            // back only when both bars are hidden while play_or_stop is still visible. In both
            // cases the lock icon and flag switch.
            @Override
            public void onClick(View v) {
                if (!lockScreen) {//判断当前状态是是否解锁
                    video_lock.setImageResource(R.mipmap.alivc_screen_lock);
                    if (video_bottom_layout.getVisibility() == View.VISIBLE && video_top_layout.getVisibility() == View.VISIBLE && play_or_stop.getVisibility() == View.VISIBLE) {
                        video_bottom_layout.setVisibility(View.GONE);
                        play_or_stop.setVisibility(View.GONE);
                        video_top_layout.setVisibility(View.GONE);
                    }
                    lockScreen = true;
                } else {
                    video_lock.setImageResource(R.mipmap.alivc_screen_unlock);
                    if (video_bottom_layout.getVisibility() == View.GONE && video_top_layout.getVisibility() == View.GONE && play_or_stop.getVisibility() == View.VISIBLE) {
                        video_bottom_layout.setVisibility(View.VISIBLE);
                        play_or_stop.setVisibility(View.VISIBLE);
                        video_top_layout.setVisibility(View.VISIBLE);
                    }
                    lockScreen = false;
                }

            }
        });

        //定时隐藏控制栏
        timer = new Timer();
        // Starts after 3000 ms and repeats every 5000 ms. Controls shown by a tap vanish at the
        // next tick, anywhere from zero to five seconds later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //3000毫秒后开始，每5000毫秒执行一次
                Message msg = new Message();
                // Handler code 0 hides the controls; see handleMessage.
                msg.what = 0;
                handler.sendMessage(msg);
            }

        }, 3000, 5000);

        //点击布局的状态改变
        video_layout.setOnClickListener(new View.OnClickListener() {
            // Fires only in portrait: in landscape the touch listener returns true and consumes
            // the events, so this click is never delivered. It hides all three controls only when
            // all are visible, and otherwise shows all three.
            @Override
            public void onClick(View v) {
                if (isready) {
                    if (video_top_layout.getVisibility() == View.VISIBLE && video_bottom_layout.getVisibility() == View.VISIBLE && play_or_stop.getVisibility() == View.VISIBLE) {
                        video_top_layout.setVisibility(View.GONE);
                        play_or_stop.setVisibility(View.GONE);
                        video_bottom_layout.setVisibility(View.GONE);
                    } else {
                        video_top_layout.setVisibility(View.VISIBLE);
                        play_or_stop.setVisibility(View.VISIBLE);
                        video_bottom_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Ticks every 500 ms but posts code 200 only while updatingProgress is true, so a paused
        // video stops refreshing the time.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (updatingProgress) {
                    //每500毫秒执行一次
                    Message msg = new Message();
                    msg.what = 200;
                    handler.sendMessage(msg);
                }
            }
        }, 500, 500);

        //播放暂停的点击事件
        play_or_stop.setOnClickListener(new View.OnClickListener() {
            // If the player reports playing but its state is Paused, it resumes. Otherwise it
            // pauses and leaves the button visible with the play icon. When not playing, it starts
            // and hides the button.
            @Override
            public void onClick(View v) {

                if (isready) {
                    //判断是否开始播放
                    if (aliyunVodPlayer.isPlaying()) {
                        if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
                            aliyunVodPlayer.resume();
                            updatingProgress = true;
                            play_or_stop.setImageResource(R.mipmap.alivc_playstate_pause);
                        } else {
                            play_or_stop.setImageResource(R.mipmap.alivc_playstate_play);
                            play_or_stop.setVisibility(View.VISIBLE);
                            aliyunVodPlayer.pause();
                            updatingProgress = false;
                        }
                    } else {
                        play_or_stop.setImageResource(R.mipmap.alivc_playstate_pause);
                        aliyunVodPlayer.start();
                        play_or_stop.setVisibility(View.GONE);
                    }
                }
            }
        });
        //横竖屏的切换

        video_fill.setOnClickListener(new View.OnClickListener() {
            // Only requests the new orientation. The layout switch and the landscape flag follow
            // when onConfigurationChanged runs.
            @Override
            public void onClick(View v) {
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });


        // Gestures are used only in landscape. Returning false in portrait lets the view's click
        // listener handle taps.
        video_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (landscape) {
                    float x = event.getX();
                    float y = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://手指坐标最初时位置
                            mVolume = video_volume_pro.getProgress();
                            mLuminance = aliyunVodPlayer.getScreenBrightness();
                            downx = x;
                            downy = y;
                            break;
                        // Nothing changes until the finger has moved more than 50 px vertically.
                        // The sign is flipped so that dragging up raises the level.
                        case MotionEvent.ACTION_MOVE:
                            float f = Math.abs(y - downy);
                            if (f > 50) {
                                // Since the sizes are read once in initView, when the activity
                                // starts in portrait the stored height equals the landscape width.
                                // Half of it then splits the screen: the right side sets volume
                                // and the left side sets brightness.
                                if (x > screen_height / 2) {
                                    video_volume.setVisibility(View.VISIBLE);
                                    setVolume(-(y - downy), mVolume);
                                } else {
                                    video_luminance.setVisibility(View.VISIBLE);
                                    setLuminance(-(y - downy), mLuminance);
                                }
                            }
                            break;
                        // A release within 30 px of the down point in both axes counts as a tap.
                        // While locked, a tap only toggles the lock icon. Otherwise it hides the
                        // four controls when all are visible and shows them all if not. Any
                        // release then hides the volume and brightness overlays.
                        case MotionEvent.ACTION_UP:
                            float Dy = y - downy;
                            float Dx = x - downx;
                            if (Dx < 30 && Dx > -30) {
                                if (Dy < 30 && Dy > -30) {
                                    if (lockScreen) {
                                        if (video_lock.getVisibility() == View.VISIBLE) {
                                            video_lock.setVisibility(View.GONE);
                                        } else {
                                            video_lock.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (video_top_layout.getVisibility() == View.VISIBLE && video_bottom_layout.getVisibility() == View.VISIBLE && video_lock.getVisibility() == View.VISIBLE && play_or_stop.getVisibility() == View.VISIBLE) {
                                            video_lock.setVisibility(View.GONE);
                                            play_or_stop.setVisibility(View.GONE);
                                            video_top_layout.setVisibility(View.GONE);
                                            video_bottom_layout.setVisibility(View.GONE);
                                        } else {
                                            play_or_stop.setVisibility(View.VISIBLE);
                                            video_lock.setVisibility(View.VISIBLE);
                                            video_top_layout.setVisibility(View.VISIBLE);
                                            video_bottom_layout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            if (video_luminance.getVisibility() == View.VISIBLE) {
                                video_luminance.setVisibility(View.GONE);
                            }
                            if (video_volume.getVisibility() == View.VISIBLE) {
                                video_volume.setVisibility(View.GONE);
                            }
                            break;
                    }
                    return true;
                }
                return false;
            }
        });

        // Leaves landscape and clears the lock, as the back key does in landscape.
        video_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                video_lock.setImageResource(R.mipmap.alivc_screen_unlock);
                lockScreen = false;
            }
        });

    }

    /**
     * In landscape, the back key only returns to portrait and unlocks. Returning false without
     * calling super keeps the default back handling from closing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && landscape) {//监听手机的返回按钮
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            video_lock.setImageResource(R.mipmap.alivc_screen_unlock);
            lockScreen = false;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation is read from the resources here, and landscape and the fullscreen flag
        // follow it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // -1 is MATCH_PARENT, so the video fills the screen and the portrait-only header and
            // text are hidden.
            setVideoViewScale(-1, -1);
            video_lock.setVisibility(View.VISIBLE);
            video_top_back.setVisibility(View.VISIBLE);
            video_top_title.setVisibility(View.VISIBLE);
            video_text_layout.setVisibility(View.GONE);
            video_headLayout.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            landscape = true;
        } else {
            // Portrait gives the video full width and a fixed height of 240 dp, converted with
            // dp2px.
            setVideoViewScale(-1, dp2px(240, this));
            video_lock.setVisibility(View.GONE);
            video_top_back.setVisibility(View.GONE);
            video_top_title.setVisibility(View.GONE);
            video_text_layout.setVisibility(View.VISIBLE);
            video_headLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            landscape = false;
        }
    }

    /**
     * Applies the same size to the surface and to its container so the touch area matches the
     * picture.
     */
    private void setVideoViewScale(int width, int height) {
        ViewGroup.LayoutParams sgl = surfaceView.getLayoutParams();
        sgl.width = width;
        sgl.height = height;
        surfaceView.setLayoutParams(sgl);
        ViewGroup.LayoutParams vgl = video_layout.getLayoutParams();
        vgl.width = width;
        vgl.height = height;
        video_layout.setLayoutParams(vgl);
    }


    //亮度
    private void setLuminance(float scrollY, int currentLuminance) {
        // Each 10 px of drag moves brightness by 1 from the level at touch-down, clamped to 0–100.
        // For example, 250 px up from 40 gives 25 + 40 = 65, and 800 px up gives 120, which is cut
        // to 100.
        int lum = (int) (scrollY / 10);
        int v = currentLuminance + lum;
        int v2;
        if (v <= 100) {
            v2 = v;
        } else {
            v2 = 100;
        }
        if (v2 < 0) {
            v2 = 0;
        }
        video_luminance_pro.setProgress(v2);
        aliyunVodPlayer.setScreenBrightness(v2);
    }


    //手势调节声音
    private void setVolume(float scrollY, int currentVolume) {
        // Each 50 px of drag is one volume step, truncated toward zero, and the result is clamped
        // to 0..MaxVolume. For example, 260 px up from 7 gives 5 + 7 = 12.
        int v = (int) (scrollY / 50);
        int volume = currentVolume + v;
        if (volume > MaxVolume) {
            volume = MaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flags 0 change the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        video_volume_pro.setProgress(volume);

    }

    /**
     * Layout inflated for this activity and used by the binder.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_video;
    }

    /**
     * Created during construction on the main thread, so messages sent from the timer threads run
     * here on the UI thread, where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            // Code 0 hides every control, including the lock icon, whatever the lock state.
            if (msg.what == 0) {
                video_top_layout.setVisibility(View.GONE);
                video_bottom_layout.setVisibility(View.GONE);
                video_lock.setVisibility(View.GONE);
                play_or_stop.setVisibility(View.GONE);
            }
            if (msg.what == 200) {//更新监听数据
                times.setText(timeParse(aliyunVodPlayer.getCurrentPosition()) + "/" + timeParse(aliyunVodPlayer.getDuration()));
                // Progress is a percentage. For example, 30000ms into a 120000ms video gives 30000
                // / 1200 = 25. A length under 100ms (0 when unknown) leaves the bar as it is.
                if (aliyunVodPlayer.getDuration() >= 100) {
                    video_pro.setProgress((int) (aliyunVodPlayer.getCurrentPosition() / (aliyunVodPlayer.getDuration() / 100)));
                }

            }

            super.handleMessage(msg);
        }

    };

    /**
     * Pauses whenever the activity leaves the foreground. Nothing resumes playback on return
     * except the play button.
     */
    @Override
    protected void onPause() {
        if (aliyunVodPlayer != null) {//离开页面时暂停播放
            aliyunVodPlayer.pause();
            aliyunVodPlayer.isPlaying();
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled and their queued messages removed before the player is released, so
        // no message reads a released player.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        handler.removeCallbacksAndMessages(null);

        if (aliyunVodPlayer != null) {

            aliyunVodPlayer.stop();
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
        // Drops these references so the finished activity holds neither the view nor the system
        // service.
        surfaceView = null;
        audioManager = null;
        super.onDestroy();
    }

    //播放的时间
    public static String timeParse(long duration) {
        // Formats milliseconds as mm:ss with no hour field. For example, 125000 gives "02:05", and
        // 3725000 gives "62:05".
        long minute = duration / 60000;
        long seconds = (duration % 60000) / 1000;
        String time = "";
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;

        return time;
    }


    /**
     * Scales by densityDpi/160 and rounds to the nearest pixel. At 480 dpi, for example, 240 dp
     * gives 240 × 3 + 0.5 = 720.5, which becomes 720.
     */
    public static int dp2px(float dip, Context mContext) {
        float scale = mContext.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dip * scale + 0.5f);
    }
}
