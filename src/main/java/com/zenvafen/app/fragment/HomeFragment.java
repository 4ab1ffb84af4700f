/*
 * Shows the home screen: a weather panel filled from a network request, and a list of push
 * messages kept in a Realm database. initView opens the database and finds the newest stored
 * message time. It requests message history from that point, stores any messages not yet saved,
 * then rebuilds the list. A local broadcast of ACTION_PUSH_MESSAGE_SAVED_TO_DB triggers the same
 * rebuild. initData sets the title and, only on the first call for this instance, requests weather
 * for the city held in Settings. onDestroyView releases both the receiver registered in
 * onActivityCreated and the realm opened in initView.
 */
package com.zenvafen.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.PushAdapter;
import com.zenvafen.app.common.Common;
import com.zenvafen.app.data.Data_Push;
import com.zenvafen.app.data.PushData;
import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.database.PushDataBase;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.WeatherInfo;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.push.PushManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    //天气
    @Bind(R.id.weatherTop)
    ImageView weather_imageView;
    @Bind(R.id.region)
    TextView city_textView;
    @Bind(R.id.pm)
    TextView pm_textView;
    @Bind(R.id.windDirection)
    TextView direction_textView;
    @Bind(R.id.temperature)
    TextView temperature_textView;
    @Bind(R.id.allDayTemperature)
    TextView allDayTemperature_textView;
    @Bind(R.id.weather)
    TextView weather_textView;
    @Bind(R.id.main_list)
    ListViewForScrollView listView;
    /**
     * Replaced by a new adapter on every list rebuild rather than updated in place.
     */
    public PushAdapter myAdapter;
    @Bind(R.id.weaterlayout)
    LinearLayout linearLayout;

    /**
     * Messages shown in the list. It is cleared and refilled from the database on each rebuild,
     * and handed to each new adapter.
     */
    private ArrayList<PushDataBase> mDatas;
    /**
     * Opened in initView and closed in onDestroyView. The history callback opens its own instances
     * instead of using this one.
     */
    private Realm realm = null;
    private String TAG = "HomeFragment";
    private Gson gson = new Gson();
    private TextView tvTitle;
    /**
     * Guards the weather request so it runs once per fragment instance, even if initData runs
     * again.
     */
    private boolean isfirst = true;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Common.ACTION_PUSH_MESSAGE_SAVED_TO_DB);
        // The receiver only triggers a rebuild. The message data is read back from Realm, not
        // taken from the intent.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                //收到广播重新加载推送数据
                Log.e(TAG, "得到广播");
                getPushDataOnshow();
            }
        };
        // Paired with the unregister call in onDestroyView, so the receiver lives as long as the
        // view.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void initView() {
        // DataBaseManager is set up with the current account before Realm.getDefaultInstance is
        // requested on the next line.
        DataBaseManager.getInstance().init(getActivity().getApplicationContext(), AppApplication.getInstance().getAccount());
        realm = Realm.getDefaultInstance();
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.checkColor));
        tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        mDatas = new ArrayList<>();
        realm.beginTransaction();
        RealmResults<PushDataBase> realmResults = realm.where(PushDataBase.class).findAll();
        realm.commitTransaction();
        long maxtime;
        // With no stored messages, the start time is seven days ago: 7 * 24 * 3600000 =
        // 604,800,000 ms, which fits in int arithmetic before it is subtracted from the current
        // time. Otherwise the start time is the largest stored time value.
        if (realmResults.size() == 0) {
            maxtime = System.currentTimeMillis() - 7 * 24 * 3600000;
        } else {
            maxtime = realmResults.max("time").longValue();
            Log.i(TAG, "initView: maxtiem" + maxtime);
        }
        // On failure only a log line is written. A non-200 or empty response also returns early,
        // and in none of these cases is the list rebuilt.
        PushManager.historyPushMsg(maxtime, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onResponse: 请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    Log.e(TAG, "onResponse: 网络错误");
                    return;
                }
                if (response.body() == null) {
                    Log.e(TAG, "onResponse: 网络错误");
                    return;
                }
                // The response body can be read only once, so the string is kept in s for both
                // logging and parsing.
                String s = response.body().string();
                Log.i(TAG, "onResponse: " + s);
                PushData pushData = gson.fromJson(s, PushData.class);
                //只有成功了才解析
                if (pushData.getCode() == 2000 && pushData.getData() != null) {
                    for (Data_Push data_push : pushData.getData()) {
                        // Each message gets its own Realm instance and transaction, opened and
                        // closed inside the loop.
                        Realm myRealm = Realm.getDefaultInstance();

                        myRealm.beginTransaction();
                        PushDataBase pushDataBase = new PushDataBase();
                        pushDataBase.setMsgId(data_push.getMsgId());
                        pushDataBase.setSysId(data_push.getSysId());
                        pushDataBase.setMsgType(data_push.getMsgType());
                        pushDataBase.setMsg(data_push.getMsg());
                        pushDataBase.setTitle(data_push.getTitle());
                        pushDataBase.setExtend(data_push.getExtend().toString());
                        pushDataBase.setTime(data_push.getTime());
                        //默认是未查看
                        pushDataBase.setMark(0);
                        //按msgId查询，已存在则不重复写入
                        RealmResults<PushDataBase> pushDataBases = myRealm.where(PushDataBase.class).equalTo("msgId", pushDataBase.getMsgId()).findAll();
                        // A msgId already stored leaves the existing row untouched, including its
                        // mark. The transaction is still committed, so it is closed before the
                        // instance is.
                        if (pushDataBases.isEmpty()) {
                            myRealm.copyToRealm(pushDataBase);
                        }
                        myRealm.commitTransaction();
                        myRealm.close();
                    }
                }
                // Runs after any 200 response with a body, whether or not the code was 2000 or any
                // message was new, so the list always reflects the database.
                getPushDataOnshow();
            }
        });
    }

    public void getPushDataOnshow() {
        // A detached fragment has no activity to post to, so the rebuild is dropped.
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The realm is closed with the view.
                if(getView() == null){
                    return;
                }
                // Messages with mark 3 are left out; any other mark, including the default 0 set
                // on save, is shown. For example, stored marks 0, 3 and 1 give a list of two
                // entries.
                realm.beginTransaction();
                RealmResults<PushDataBase> realmResults = realm.where(PushDataBase.class).findAll();
                mDatas.clear();
                for (int i = 0; i < realmResults.size(); i++) {
                    if (realmResults.get(i).getMark() != 3) {
                        mDatas.add(realmResults.get(i));
                    }
                }
                realm.commitTransaction();

                // A fresh adapter is built over mDatas on each rebuild instead of notifying the
                // old one.
                myAdapter = new PushAdapter(getActivity(), mDatas);
                listView.setFocusable(false);
                listView.setAdapter(myAdapter);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle();
        // The title is set on every call, but the weather request runs only the first time.
        if(isfirst){
            getWeather();
            isfirst=false;
        }
    }

    public void initTitle() {
        // tvTitle is assigned in initView, so initView must have run before this is called.
        tvTitle.setText(titleRes);
    }

    private void getWeather() {
        //通过城市拼音请求天气数据
        NetWorkManager.getInstance().apiV3(
                new WeatherInfo.WeatherInfoRequest(new WeatherInfo.WeatherInfoParam(Settings.getInstance().cityNamePinYin())),
                new TypeToken<OaDataV3<WeatherInfo.WeatherInfoData>>() {
                },
                new NetWorkCallBack<OaDataV3<WeatherInfo.WeatherInfoData>>() {
                    @Override
                    public void success(OaDataV3<WeatherInfo.WeatherInfoData> object, String message) {
                        // The result touches views, so it is applied on the UI thread; a detached
                        // fragment skips it.
                        if(getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "success: " + object.getData().getPm25());
                                Log.i(TAG, "success: " + object.getData().getWeatherData().get(0).getWeather());
                                // Only the first entry of the weather list feeds the icon and
                                // every text field except the PM2.5 value.
                                int res = getDrawableResId(object.getData().getWeatherData().get(0).getWeather());
                                weather_imageView.setImageResource(res);
                                weather_imageView.setVisibility(View.VISIBLE);
                                city_textView.setText(Settings.getInstance().cityName());
                                pm_textView.setText("PM2.5：" + object.getData().getPm25());
                                direction_textView.setText("风向：" + object.getData().getWeatherData().get(0).getWind());
                                String date = object.getData().getWeatherData().get(0).getDate();
                                // Takes the text after the first full-width colon, up to but not
                                // including the last character. For "a：b)" it yields "b". With no
                                // colon, indexOf gives -1, so the text starts at index 0.
                                String substring = date.substring(date.indexOf("：") + 1, date.length() - 1);
                                temperature_textView.setText(substring);
                                allDayTemperature_textView.setText(object.getData().getWeatherData().get(0).getTemperature());
                                weather_textView.setText("天气：" + object.getData().getWeatherData().get(0).getWeather());
                            }
                        });
                    }

                    // Failures are ignored. The panel keeps its layout defaults, and because
                    // isfirst is already false, later initData calls make no retry.
                    @Override
                    public void fail(String message) {
                    }
                }
        );
    }

    /**
     * Maps the condition text to an icon by exact string match, and the first match wins. Several
     * spellings share one drawable. Any unlisted text falls through to the same wd0 icon used for
     * "晴".
     */
    public int getDrawableResId(String skyCon) {
        if (skyCon.equals("晴")) {
            return R.drawable.wd0;
        } else if (skyCon.equals("多云")) {
            return R.drawable.wd1;
        } else if (skyCon.equals("多云转雷阵雨")) {
            return R.drawable.wd3;
        } else if (skyCon.equals("阴")) {
            return R.drawable.wd2;
        } else if (skyCon.equals("小雨") || skyCon.equals("冻雨")) {
            return R.drawable.wd7;
        } else if (skyCon.equals("小雨转中雨")
                || skyCon.equals("中雨转小雨")) {
            return R.drawable.wd9;
        } else if (skyCon.equals("中雨")) {
            return R.drawable.wd10;
        } else if (skyCon.equals("中雨转大雨")
                || skyCon.equals("大雨转暴雨")
                || skyCon.equals("暴雨转大暴雨")
                || skyCon.equals("大暴雨转特大暴雨")
                || skyCon.equals("大雨")
                || skyCon.equals("暴雨")
                || skyCon.equals("大暴雨")
                || skyCon.equals("特大暴雨")
                || skyCon.equals("阵雨")) {
            return R.drawable.wd12;
        } else if (skyCon.equals("雷阵雨") || skyCon.equals("雷阵雨伴有冰雹")) {
            return R.drawable.wd5;
        } else if (skyCon.equals("阵雪")
                || skyCon.equals("小雪")
                || skyCon.equals("中雪") || skyCon.equals("小雪转中雪")
                || skyCon.equals("中雪转小雪")) {
            return R.drawable.wd15;
        } else if (skyCon.equals("雨夹雪")) {
            return R.drawable.wd6;
        } else if (skyCon.equals("中雪转大雪") || skyCon.equals("大雪转中雪")
                || skyCon.equals("大雪转暴雪") || skyCon.equals("大雪") || skyCon.equals("暴雪")) {
            return R.drawable.wd28;
        } else if (skyCon.equals("雾") || skyCon.equals("霾")) {
            return R.drawable.wd18;
        } else if (skyCon.equals("沙尘暴") || skyCon.equals("浮尘")
                || skyCon.equals("扬沙") || skyCon.equals("强沙尘暴")) {
            return R.drawable.wd20;
        }

        return R.drawable.wd0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered so that new broadcasts stop queuing rebuilds once the realm
        // is closed. A rebuild that was already posted relies on the getView check in
        // getPushDataOnshow.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        if (realm != null) {
            realm.close();
        }
    }

}
