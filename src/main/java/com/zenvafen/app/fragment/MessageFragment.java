/*
 * Shows a home screen with the title, current weather, today's step count with distance and
 * calories, and a list of to-do items. A bound step-counting service is polled every 500 ms
 * through a Handler that reposts its own message. The weather and the to-do list come from
 * asynchronous network calls whose callbacks switch to the UI thread before touching views. The
 * to-do list reloads on pull-to-refresh and on a local broadcast. The service, the polling and the
 * receiver are all torn down in onDestroy.
 */
package com.zenvafen.app.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MessageHeaderListAdapter;
import com.zenvafen.app.common.Common;
import com.zenvafen.app.data.NeedToDoInfo;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.NeedToDo;
import com.zenvafen.app.network.business.WeatherInfo;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.Utility;
import com.zenvafen.app.utils.ViewUtils;
import com.zenvafen.app.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle hooks initView, initData, initListener and getLayoutId are overridden from
 * BaseFragment. mStatusBarView and titleRes are inherited from there too.
 */
public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MessageFragment";
    @Bind(R.id.tvTitle)
    TextView    tvTitle;
    @Bind(R.id.headLayout)
    LinearLayout       headLayout;
    @Bind(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.weatherTop)
    ImageView          weather_imageView;
    @Bind(R.id.region)
    TextView           city_textView;
    @Bind(R.id.pm)
    TextView           pm_textView;
    @Bind(R.id.windDirection)
    TextView           direction_textView;
    @Bind(R.id.temperature)
    TextView           temperature_textView;
    @Bind(R.id.allDayTemperature)
    TextView           allDayTemperature_textView;
    @Bind(R.id.weather)
    TextView           weather_textView;
    @Bind(R.id.tvStepCount)
    TextView           tvStepCount;
    @Bind(R.id.tvKM)
    TextView           tvKM;
    @Bind(R.id.tvKaluli)
    TextView           tvKaluli;
    @Bind(R.id.lvMsg)
    NoScrollListView lvMsg;

    /**
     * Ensures the service start, the weather request, the first to-do load and the receiver
     * registration happen once per fragment instance, even if initData runs again.
     */
    private boolean isfirst = true;
    private ISportStepInterface iSportStepInterface;
    /**
     * Polling period in milliseconds for the step handler.
     */
    private long    TIME_INTERVAL_REFRESH = 500;
    private Handler mDelayHandler;
    private Intent  stepIntent;
    private int     mStepSum              = 0;
    /**
     * Distance and calorie values are kept as the strings read from the service's JSON, so "0.00"
     * is displayed until the first successful read.
     */
    private String  mStepKM               = "0.00";
    private String  mStepKaluli           = "0.00";
    private static final int    REFRESH_STEP_WHAT = 0;

    private TodayStepCounterCall todayStepCounterCall;

    private AppApplication appApplication;
    private BroadcastReceiver pushSavedReceiver;

    /**
     * Runs on the main thread through mDelayHandler. Each REFRESH_STEP_WHAT message reads the step
     * count and today's records, updates the views only when the count changed, then queues the
     * next message. This keeps the poll going until onDestroy removes it.
     */
    class TodayStepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if ( msg.what == REFRESH_STEP_WHAT ) {
                if ( iSportStepInterface != null ) {
                    int step = 0;
                    try {
                        // If this remote call throws, step stays 0. If mStepSum was nonzero, the
                        // step count is then set back to 0.
                        step = iSportStepInterface.getCurrentTimeSportStep();
                        JSONArray array = new JSONArray(iSportStepInterface.getTodaySportStepArray().toString());
                        // Only the last element of today's step array supplies km and kaluli. With
                        // an empty array, length()-1 is -1, getString throws JSONException, and
                        // the previous distance and calorie strings are kept.
                        JSONObject object = new JSONObject(array.getString(array.length() - 1));
                        mStepKM = object.getString("km");
                        mStepKaluli = object.getString("kaluli");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Distance and calories are stored on every tick but redrawn only when the
                    // step count changes. A new km value with the same step count appears on the
                    // next step change.
                    if ( mStepSum != step ) {
                        mStepSum = step;
                        updateStepCount();
                    }
                }
                // Reposted even when the service is not connected yet, so polling never stops on
                // its own. Removing REFRESH_STEP_WHAT is the only way to end it.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            // Returning false lets the Handler also run its own handleMessage for the same
            // message.
            return false;
        }
    }

    @Override
    protected void initView() {
        appApplication = AppApplication.getInstance();
        TodayStepManager.init(appApplication);
        ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
        // Header height is the status bar height plus 49 dp in pixels. For example, a 72 px status
        // bar with dp2px(49) giving 147 px makes the header 219 px.
        layoutParams.height = ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.dp2px(49, getContext());
        headLayout.setLayoutParams(layoutParams);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.checkColor));
        // The inherited status bar view is hidden, so the taller header covers that area.
        mStatusBarView.setVisibility(View.GONE);

        refreshLayout.setColorSchemeResources(R.color.checkColor);


    }

    @Override
    protected void initData() {
        initTitle();
        // The title is set on every call. The other work runs only on the first call.
        if ( isfirst ) {
            getWeather();
            stepCountService();
            needToDo();
            initBroadcast();
            isfirst = false;
        }
    }

    public void initTitle() {
        tvTitle.setText(titleRes);
    }

    private void initBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Common.ACTION_PUSH_MESSAGE_SAVED_TO_DB);
        // Each push message saved to the database triggers a full reload of the to-do list through
        // needToDo.
        pushSavedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(TAG, "得到广播");
                needToDo();
            }
        };
        localBroadcastManager.registerReceiver(pushSavedReceiver, intentFilter);
    }


    //计步服务
    private void stepCountService() {
        stepIntent = new Intent(getActivity(), TodayStepService.class);
        // Starting the service as well as binding it keeps it running independently of the
        // binding, until stopService in onDestroy.
        getActivity().startService(stepIntent);
        getActivity().bindService(stepIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        todayStepCounterCall = new TodayStepCounterCall();
        // The handler exists before onServiceConnected can run, because that callback is delivered
        // later on the main thread. This means its first post finds mDelayHandler set.
        mDelayHandler = new Handler(todayStepCounterCall);
    }

    /**
     * On connect, reads the steps and today's last record once so the display fills in at once,
     * then starts the 500 ms poll. The connect callback does not check whether an earlier poll is
     * already queued.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                JSONArray array = new JSONArray(iSportStepInterface.getTodaySportStepArray().toString());
                JSONObject object = new JSONObject(array.getString(array.length() - 1));
                mStepKM = object.getString("km");
                mStepKaluli = object.getString("kaluli");
                updateStepCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted even when the reads above threw, so a failed first read still starts polling.
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onDestroy() {
        // Teardown order: the receiver is unregistered and the service unbound first. Then, only
        // if the step service was started, the service is stopped and queued polls are dropped.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pushSavedReceiver);
        this.getActivity().unbindService(serviceConnection);
        // Returns before stopService, removeMessages and super.onDestroy when stepCountService
        // never ran.
        if ( stepIntent == null ) {
            return;
        }

        this.getActivity().stopService(stepIntent);
        if ( mDelayHandler != null && todayStepCounterCall != null ) {
            // Removing the pending REFRESH_STEP_WHAT message ends the self-reposting poll loop.
            mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        }

        super.onDestroy();
    }

    private void updateStepCount() { //更新步数
        Log.e(TAG, "updateStepCount : " + mStepSum);
        // Concatenating with an empty string turns the int into its decimal text. The units are
        // appended to distance and calories.
        tvStepCount.setText(mStepSum + "");
        tvKM.setText(mStepKM + "公里");
        tvKaluli.setText(mStepKaluli + "千卡");
    }

    //天气
    private void getWeather() {  //获取天气
        // The request is keyed by the city name in pinyin from Settings. The displayed city name
        // is read separately from Settings in the callback.
        WeatherInfo.WeatherInfoRequest weatherInfoRequest = new WeatherInfo.WeatherInfoRequest(new WeatherInfo.WeatherInfoParam(Settings.getInstance().cityNamePinYin()));
        NetWorkManager.getInstance().apiV3(weatherInfoRequest, new TypeToken<OaDataV3<WeatherInfo.WeatherInfoData>>() {
                }
                , new NetWorkCallBack<OaDataV3<WeatherInfo.WeatherInfoData>>() {
                    @Override
                    public void success(final OaDataV3<WeatherInfo.WeatherInfoData> object, String msg) {
                        // The callback can arrive after the fragment is detached. In that case
                        // getActivity() is null and the result is dropped.
                        if(getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "success: " + object.getData().getPm25());
                                Log.i(TAG, "success: " + object.getData().getWeatherData().get(0).getWeather());
                                // Every field shown comes from the first day in the weather list.
                                // An empty list would throw on get(0) inside this runnable.
                                int drawableId = getDrawableResId(object.getData().getWeatherData().get(0).getWeather());
                                weather_imageView.setImageResource(drawableId);
                                weather_imageView.setVisibility(View.VISIBLE);
                                city_textView.setText(Settings.getInstance().cityName());
                                pm_textView.setText("PM2.5：" + object.getData().getPm25());
                                direction_textView.setText("风向：" + object.getData().getWeatherData().get(0).getWind());
                                String str = object.getData().getWeatherData().get(0).getDate();
                                // Shows the text after the first full-width colon, dropping the
                                // final character. For "A：25℃)" this gives "25℃". Without a colon,
                                // indexOf gives -1, so the start is 0 and the whole string minus
                                // its last character is shown.
                                temperature_textView.setText(str.substring(str.indexOf("：") + 1 , str.length() - 1));
                                allDayTemperature_textView.setText(object.getData().getWeatherData().get(0).getTemperature());
                                weather_textView.setText("天气：" + object.getData().getWeatherData().get(0).getWeather());
                            }
                        });
                    }

                    @Override
                    public void fail(String msg) {
                    }
                });
    }

    /**
     * Maps a weather description to an icon by exact string equality, checking the branches in
     * order, so the string must be non-null and match exactly. Any unlisted description falls
     * through to wd0, the same icon as the first branch.
     */
    public int getDrawableResId(String weather) {
        if ( weather.equals("晴") ) {
            return R.drawable.wd0;
        } else if ( weather.equals("多云") ) {
            return R.drawable.wd1;
        } else if ( weather.equals("多云转雷阵雨") || weather.equals("雷阵雨转多云") ) {
            return R.drawable.wd3;
        } else if ( weather.equals("阴") ) {
            return R.drawable.wd2;
        } else if ( weather.equals("小雨") || weather.equals("冻雨") ) {
            return R.drawable.wd7;
        } else if ( weather.equals("小雨转中雨") || weather.equals("中雨转小雨") ) {
            return R.drawable.wd9;
        } else if ( weather.equals("中雨") ) {
            return R.drawable.wd10;
        } else if ( weather.equals("中雨转大雨") || weather.equals("大雨转暴雨") || weather.equals("暴雨转大暴雨") || weather.equals("大暴雨转特大暴雨") || weather.equals("大雨") || weather.equals("暴雨") || weather.equals("大暴雨") || weather.equals("特大暴雨") || weather.equals("阵雨") ) {
            return R.drawable.wd12;
        } else if ( weather.equals("雷阵雨") || weather.equals("雷阵雨伴有冰雹") ) {
            return R.drawable.wd5;
        } else if ( weather.equals("阵雪") || weather.equals("小雪") || weather.equals("中雪") || weather.equals("小雪转中雪") || weather.equals("中雪转小雪") ) {
            return R.drawable.wd15;
        } else if ( weather.equals("雨夹雪") ) {
            return R.drawable.wd6;
        } else if ( weather.equals("中雪转大雪") || weather.equals("大雪转中雪") || weather.equals("大雪转暴雪") || weather.equals("大雪") || weather.equals("暴雪") ) {
            return R.drawable.wd28;
        } else if ( weather.equals("雾") || weather.equals("霾") ) {
            return R.drawable.wd18;
        } else if ( weather.equals("沙尘暴") || weather.equals("浮尘") || weather.equals("扬沙") || weather.equals("强沙尘暴") ) {
            return R.drawable.wd20;
        } else {
            return R.drawable.wd0;
        }
    }

    //待办事项
    private List<NeedToDoInfo> needToDoInfos = new ArrayList<>();

    private void needToDo() {
        // The loading dialog needs resources and an activity, so it is shown only while the
        // fragment is added. The request is sent either way.
        if ( this.isAdded() ) {
            AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_loading), getActivity());
        }
        NeedToDo.NeedToDoRequest request = new NeedToDo.NeedToDoRequest(Settings.getInstance().loginSystemIds(), new NeedToDo.NeedToDoParam());
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<NeedToDoInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<NeedToDoInfo>>>() {
            @Override
            public void fail(final String msg) {
                // The dialog is dismissed before the activity check, so it closes even when the
                // fragment has detached.
                AppApplication.getInstance().cancelLoadingDialog();
                if(getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        lvMsg.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void success(OaDataV3<List<NeedToDoInfo>> listOaDataV3, String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                // Only err_code 2000 refreshes the list. Any other code just closes the dialog,
                // and the old list stays on screen.
                if ( listOaDataV3.getErr_code() == 2000 ) {
                    Log.i("NeedToDoInfo----->", listOaDataV3.getData().toString());
                    needToDoInfos = new ArrayList<>();
                    needToDoInfos.addAll(listOaDataV3.getData());
                    if(getActivity() == null){
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initMessageList();
                        }
                    });

                }
            }
        });

    }

    private void initMessageList() {
        // Builds a new adapter around the current list on each load rather than updating the old
        // one. The list's height is then set from its children through Utility.
        MessageHeaderListAdapter messageHeaderListAdapter = new MessageHeaderListAdapter(getActivity(), needToDoInfos);
        // The list is made non-focusable before its adapter and height are set.
        lvMsg.setFocusable(false);
        lvMsg.setAdapter(messageHeaderListAdapter);
        Utility.setListViewHeightBasedOnChildren(lvMsg);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // Reloads the to-do list. The spinner is cleared after a fixed 2000 ms whether or not the
        // request has finished.
        needToDo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check avoids calling setRefreshing(false) when the spinner has already
                // stopped.
                if ( refreshLayout.isRefreshing() ) {
                    refreshLayout.setRefreshing(false);
                }

            }
        }, 2000);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }
}
