/*
 * Hosts the main tabbed screen, where a tab bar and a pager share one list of tab descriptions
 * taken from Settings and are kept in step both ways. initData opens the account's database, runs
 * the update check against the installed version code, then builds the tabs and the pager adapter,
 * which creates each tab's fragment by reflection. Each start of the activity also asks the push
 * service to start. Back is first offered to a visible ApplyFragment, and otherwise two presses
 * within three seconds end the process.
 */
package com.zenvafen.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.Bind;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.data.FragmentItemInfo;
import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.fragment.ApplyFragment;
import com.zenvafen.app.fragment.BaseFragment;
import com.zenvafen.app.view.NoScrollViewPager;
import com.zenvafen.app.view.TabLayout;
import com.zenvafen.appupdate.AppCheckUpManagers;
import com.zenvafen.push.PushManager;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TabLayout.OnTabClickListener {
    @Bind(R.id.viewpager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    private ArrayList<FragmentItemInfo> tabs;
    /**
     * Set by a first back press; a second press while it is still true exits, and the delayed
     * handler message clears it.
     */
    private boolean isExit = false;

    BaseFragment fragment;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onStart() {
        // Runs on every start, not only the first, so the push service is asked to start each time
        // the activity becomes visible.
        PushManager.startService(this);
        super.onStart();
    }

    @Override
    public void initView() {
        initState();
    }

    @Override
    public void initData() {
        DataBaseManager.getInstance().init(getApplicationContext(), AppApplication.getInstance().getAccount());
        String packageName = getPackageName();
        int clientVersionCode;
        // A failure in the version lookup or in the update check is caught here, so the tab setup
        // below still runs.
        try {
            clientVersionCode = this.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            AppCheckUpManagers.getInstance().checkup(MainActivity.this, packageName, clientVersionCode, getResources()
                    .getString(R.string.app_name), false);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // The tab bar and the pager both index into this one list, so page n of the pager is tab
        // n.
        tabs = new ArrayList<>();
        for (FragmentItemInfo fragmentItemInfo : Settings.getInstance().fragmentItemInfo()) {
            tabs.add(fragmentItemInfo);
        }
        mTabLayout.initData(tabs, this);
        mTabLayout.setCurrentTab(0);

        FragAdapter adapter = new FragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every created page alive, so switching tabs does
        // not tear down the other pages.
        mViewPager.setOffscreenPageLimit(tabs.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step whenever the page changes, whether by swipe or
                // by onTabClick.
                mTabLayout.setCurrentTab(position);
            }

        });


    }

    @Override
    public void onTabClick(FragmentItemInfo tabInfo) {
        mViewPager.setCurrentItem(tabs.indexOf(tabInfo), false);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }

    private void initState() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Creates the tab's fragment class through its public no-argument constructor,
                // then gives it the tab's title resource.
                BaseFragment fragment = tabs.get(position).tabItem.tagFragment.newInstance();
                fragment.setTitleRes(tabs.get(position).TitleRes);
                return fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the apply tab, back first goes back in the page's history.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // A visible fragment that reports the key as handled consumes it, and the exit logic
            // below is skipped.
            if (f instanceof ApplyFragment && f.getUserVisibleHint() && ((ApplyFragment) f).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(getApplicationContext(), R.string.app_exit, Toast.LENGTH_SHORT).show();
                // Schedules the reset; e.g. a second back 2 s after the first exits, while one
                // after 4 s only shows the toast again.
                mHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                finish();
                System.exit(0);
            }
        }
        return false;
    }


}
