/*
 * Searches mail from four tabs, one fragment per ViewPager page, and shows each tab's results in
 * that tab's fragment. Editing the text, pressing the keyboard search action, tapping OK, or a
 * pager scroll-state change all call SearchMail with the current page index and the trimmed input.
 * SearchMail records the key in keys, sends the request, and on a 2000 reply passes a copy of the
 * list, or the no-data state, to the fragment whose index matches the captured type. The keys
 * array links the two steps: a reply is shown only if its key is still the latest one sent for
 * that tab.
 */
package com.zenvafen.app.mailbox;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MailSearchAdapter.MailSearchAdapter;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.fragment.mailsearchfragment.ContentFragment;
import com.zenvafen.app.fragment.mailsearchfragment.ReceiveFragment;
import com.zenvafen.app.fragment.mailsearchfragment.SendFragment;
import com.zenvafen.app.fragment.mailsearchfragment.ThemeFragment;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.MailSearch;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.common.ToastFactory;

public class MailSearchActivity extends BaseActivity {
    @Bind(R.id.etSearch)
    ClearableEditText clearableEditText;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.toolbar_tab)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.btnOk)
    Button btnOk;


    /**
     * Pages in adapter order; a page's position is also the type sent to the server and the index
     * into keys, so this order must match the type checks in SearchMail.
     */
    private List<Fragment> list;
    private ContentFragment contentFragment;
    private ReceiveFragment receiveFragment;
    private SendFragment sendFragment;
    private ThemeFragment themeFragment;
    private TabLayout.Tab content;
    private TabLayout.Tab send;
    private TabLayout.Tab theme;
    private TabLayout.Tab receive;
    private MailSearchAdapter mailSearchAdapter;
    private String[] keys = new String[4];//每个标签页最近一次搜索的关键词


    @Override
    public int intiLayout() {
        return R.layout.activity_mailsearch;
    }

    @Override
    public void initView() {

        list = new ArrayList();
        sendFragment = new SendFragment();
        contentFragment = new ContentFragment();
        themeFragment = new ThemeFragment();
        receiveFragment = new ReceiveFragment();


        list.add(contentFragment);
        list.add(sendFragment);
        list.add(themeFragment);
        list.add(receiveFragment);

        mailSearchAdapter = new MailSearchAdapter(getSupportFragmentManager(), list);

        // With four pages, a limit of 3 keeps every page's fragment created rather than destroyed
        // when off screen, so setData can reach a tab that is not currently shown.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(mailSearchAdapter);

        // setupWithViewPager builds the tabs from the adapter, so it has to follow setAdapter, and
        // the getTabAt calls below rely on the tabs already existing.
        tabLayout.setupWithViewPager(viewPager);

        // Tab positions 0 to 3 follow the list order: content, send, theme, receive.
        content = tabLayout.getTabAt(0);
        send = tabLayout.getTabAt(1);
        theme = tabLayout.getTabAt(2);
        receive = tabLayout.getTabAt(3);


    }

    @Override
    public void initData() {


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "initData: 当前选中" + viewPager.getCurrentItem());
                // Trimmed, so input of only spaces counts as empty and shows the prompt instead of
                // searching.
                String key = clearableEditText.getText().toString().trim();
                if ("".equals(key)) {
                    ToastFactory.showShort(MailSearchActivity.this, "请输入搜索邮件的关键词");
                } else {
                    SearchMail(viewPager.getCurrentItem(), key);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearableEditText.addTextChangedListener(new MyTextWatcher());
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action even when the box is empty; any other
                // action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 得到输入框的内容，到自己的服务器中查询对应的内容
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString().trim()))
                        SearchMail(viewPager.getCurrentItem(), clearableEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll-state change, not only on page selection, and a swipe
                // passes through several states, so one swipe can send more than one search,
                // possibly for the page being left as well as the new one.
                if (!"".equals(clearableEditText.getText().toString().trim())) {
                    SearchMail(viewPager.getCurrentItem(), clearableEditText.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Searches on every edit that leaves non-blank text, so typing a word sends one request per
     * keystroke; clearing the box sends nothing and leaves the last results on screen.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                SearchMail(viewPager.getCurrentItem(), s.toString().trim());
            }
        }
    }

    /**
     * type is the tab index at the time of the request. It is captured, so the result lands on
     * that tab even if the user has switched since, unless a newer search for that tab was sent
     * meanwhile. The last two arguments are always 0 and 20; no further range is requested here.
     */
    private void SearchMail(final int type, final String key) {
        // Recorded before sending: if the user types ab on tab 0, requests for a and then ab go
        // out and keys[0] ends as ab, so a late reply for a is discarded at the key check below.
        keys[type] = key;

        MailSearch.MailSearchRequest mailSearchRequest = new MailSearch.MailSearchRequest(Settings.getInstance().loginSystemIds(),
                new MailSearch.MailSearchParam(AppApplication.getInstance().getLoginData().getUserId(), type, key, 0, 20));

        NetWorkManager.getInstance().apiV3(mailSearchRequest, new TypeToken<OaDataV3<List<MailListInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<MailListInfo>>>() {

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3<List<MailListInfo>> object, String message) {
                // Only code 2000 updates the tab; any other code in a successful reply is ignored
                // without a message.
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!key.equals(keys[type])) {
                                return;
                            }
                            if (object.getData().size() > 0) {
                                if (type == 0) {
                                    // A new ArrayList is passed so the fragment holds its own list
                                    // rather than the response's.
                                    List<MailListInfo> list = new ArrayList(object.getData());
                                    contentFragment.setData(list);
                                } else if (type == 1) {
                                    List<MailListInfo> list = new ArrayList(object.getData());
                                    sendFragment.setData(list);
                                } else if (type == 2) {
                                    List<MailListInfo> list = new ArrayList(object.getData());
                                    themeFragment.setData(list);
                                } else if (type == 3) {
                                    List<MailListInfo> list = new ArrayList(object.getData());
                                    receiveFragment.setData(list);
                                }
                            } else {

                                // An empty result switches the matching tab to its no-data view
                                // instead of calling setData.
                                if (type == 0) {
                                    contentFragment.setIvNoData();
                                } else if (type == 1) {
                                    sendFragment.setIvNoData();
                                } else if (type == 2) {
                                    themeFragment.setIvNoData();
                                } else if (type == 3) {
                                    receiveFragment.setIvNoData();
                                }
                            }
                        }
                    });
                }
            }
        });
    }


}
