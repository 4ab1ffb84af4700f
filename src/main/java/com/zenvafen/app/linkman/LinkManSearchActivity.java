/*
 * Searches contacts by name and lists the results page by page. Typing, the keyboard's search
 * action and the OK button each clear the list, set page to 0, store the trimmed text in searchKey
 * and call queryBaseUserInfoByName. The list's load callback onLoad raises page and asks for the
 * next page of the same key. Replies are appended to linkmanInfoLists on the UI thread, and the
 * searches counter drops replies that belong to an older search. Tapping a row opens
 * LinkManDetailsActivity for that user.
 */
package com.zenvafen.app.linkman;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.QueryBaseUserInfoByName;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.LoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles back and OK clicks, the list's load callback and the adapter's row clicks.
 */
public class LinkManSearchActivity extends BaseActivity implements View.OnClickListener,
        LoadListView.IloadListener, LinkManListAdapter.LinkManClickInterface {
    /**
     * Handed to the adapter at construction; each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<LinkManInfo> linkmanInfoLists = new ArrayList<>();
    private LoadListView lvLinkMan;
    private LinkManListAdapter linkManListAdapter;

    private ImageView ivNoData;
    private ImageView ivBack;
    private Button btnOk;
    /**
     * Zero-based page index sent with each request; reset to 0 by every new search and raised by
     * one per load.
     */
    private int page = 0;
    /**
     * Page size sent with each request, fixed at 20.
     */
    private int size = 20;
    /**
     * Key of the current search; onLoad only asks for another page while it is non-empty.
     */
    private String searchKey = "";
    /**
     * Counts the searches begun; a reply to an earlier one than the latest is dropped.
     */
    private int searches = 0;
    private ClearableEditText etSearch;

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        etSearch = (ClearableEditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new MyTextWatcher());
        // The search action hides the keyboard even when the box is blank, but a blank box starts
        // no search; returning true consumes the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toggleSoftKeyboard(LinkManSearchActivity.this, etSearch, false);
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        // Clearing and notifying first empties the visible list at once, before
                        // the new reply arrives.
                        linkmanInfoLists.clear();
                        linkManListAdapter.notifyDataSetChanged();
                        page = 0;
                        searchKey = etSearch.getText().toString().trim();
                        queryBaseUserInfoByName();
                    }
                    return true;
                }
                return false;
            }
        });
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        // initListView uses lvLinkMan, so it depends on this lookup having run.
        lvLinkMan = (LoadListView) findViewById(R.id.lvLinkMan);
    }

    @Override
    public void initData() {
        initListView();
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        linkManListAdapter = new LinkManListAdapter(this, linkmanInfoLists);
        linkManListAdapter.setLinkManClickInterface(this);
        lvLinkMan.setAdapter(linkManListAdapter);
        // Registers this activity as the list's load listener, which makes the list call onLoad.
        lvLinkMan.setInterface(this);
    }

    @Override
    public int intiLayout() {
        return R.layout.dialog_linkman_search;
    }

    /**
     * 按条件查找联系人信息
     */
    private void queryBaseUserInfoByName() {
        // Page 0 begins a search; the pages loaded after it belong to it.
        final int search = page == 0 ? ++searches : searches;
        // The request captures page, size and searchKey as they stand at this call; changes made
        // to them afterwards do not alter a request already sent.
        QueryBaseUserInfoByName.QueryBaseUserInfoByNameRequest request =
                new QueryBaseUserInfoByName.QueryBaseUserInfoByNameRequest(
                        Settings.getInstance().loginSystemIds(),
                        new QueryBaseUserInfoByName
                                .QueryBaseUserInfoByNameParam(page, size, searchKey));
        // The reply is parsed as OaDataV3 wrapping a list of LinkManInfo.
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<LinkManInfo>>>() {
                },
                new NetWorkCallBack<OaDataV3<List<LinkManInfo>>>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request only shows the message; the list is left as it
                                // was.
                                Toast.makeText(LinkManSearchActivity.this, msg, Toast.LENGTH_SHORT)
                                        .show();

                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<List<LinkManInfo>> data, String systemId) {
                        if (data.getErr_code() == 2000) {
                            // The page is appended and the adapter notified even when it adds
                            // nothing, on the UI thread, unless a later search has begun. The
                            // no-data image shows only when the whole list is empty, not when a
                            // later page comes back empty.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: typing "a" and then "ab" starts searches 1 and 2;
                                    // if the reply for search 1 arrives after that, search is 1
                                    // while searches is 2, so it is dropped.
                                    if (search != searches) {
                                        return;
                                    }
                                    if (data.getData().size() > 0) {
                                        linkmanInfoLists.addAll(data.getData());
                                    }
                                    linkManListAdapter.notifyDataSetChanged();
                                    if (linkmanInfoLists.size() == 0) {
                                        lvLinkMan.setVisibility(View.GONE);
                                        ivNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        lvLinkMan.setVisibility(View.VISIBLE);
                                        ivNoData.setVisibility(View.GONE);
                                    }
                                    // Ends the loading state that onLoad began; a first-page reply
                                    // with no load running skips this.
                                    if (lvLinkMan.isLoading()) {
                                        lvLinkMan.loadComplete();
                                    }
                                }
                            });
                        }

                    }
                });
    }

    @Override
    public void LinkManClick(int position, LinkManInfo linkManInfo) {
        Intent intent = new Intent(LinkManSearchActivity.this, LinkManDetailsActivity.class);
        intent.putExtra("targetUserId", linkManInfo.getUserId());
        startActivity(intent);

    }

    @Override
    public void onLoad() {
        // The next page is requested 2000 ms after the list signals a load; with no key yet, the
        // loading state is simply ended.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(searchKey)) {
                    // Example: after the first page (0), the first load sends page 1 and the next
                    // sends page 2, all under the same search number.
                    page += 1;
                    queryBaseUserInfoByName();
                } else {
                    lvLinkMan.loadComplete();
                }
            }
        }, 2000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnOk:
                // Same reset as the keyboard search action; a blank box is ignored.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    linkmanInfoLists.clear();
                    linkManListAdapter.notifyDataSetChanged();
                    page = 0;
                    searchKey = etSearch.getText().toString().trim();
                    queryBaseUserInfoByName();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 搜索栏监听事件
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable mEditable) {
            // Every edit that leaves non-blank text starts a new search, so each keystroke sends a
            // request; clearing the box leaves the last results in place.
            if (!TextUtils.isEmpty(mEditable.toString().trim())) {
                linkmanInfoLists.clear();
                linkManListAdapter.notifyDataSetChanged();
                page = 0;
                searchKey = mEditable.toString().trim();
                queryBaseUserInfoByName();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * editText显示或隐藏键盘
     *
     * @param context  activity
     * @param editText textView
     * @param isOpen   true为弹出，false为隐藏
     */
    public static void toggleSoftKeyboard(Context context, View editText, boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Showing requests focus first so that the keyboard attaches to this view; hiding needs
        // only the view's window token.
        if (isOpen) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
