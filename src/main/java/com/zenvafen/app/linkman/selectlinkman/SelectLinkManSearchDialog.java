/*
 * Searches contacts by name against a paged server query in a full-screen dialog and collects the
 * ones the user ticks. A non-blank edit or a search key press resets the results and page to 0,
 * stores the trimmed key and calls queryBaseUserInfoByName. Reaching the list's end calls onLoad,
 * which after two seconds asks for the next page of the same key. Replies are added on the UI
 * thread and only if they belong to the latest search, tracked by the searches counter. Ticks go
 * through LinkManClick into selectlinkManInfos, one entry per user id, and OK hands that list to
 * the listener from setSelectSearchLinkManInterface.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectLinkManAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.QueryBaseUserInfoByName;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class SelectLinkManSearchDialog extends Dialog implements LoadListView.IloadListener, SelectLinkManAdapter.SelectLinkManInterface {
    /**
     * Zero-based page index sent with each query; set to 0 for a new key and raised by one for
     * each onLoad.
     */
    private int page = 0;
    /**
     * Page size sent with every request.
     */
    private int size = 20;
    /**
     * Trimmed key of the current search; empty until the first search, and while empty onLoad
     * requests nothing.
     */
    private String searchKey = "";
    /**
     * Counts the searches begun; a reply to an earlier one than the latest is dropped.
     */
    private int searches = 0;

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.mClearEditText)
    ClearableEditText mClearEditText;
    @Bind(R.id.lvSearchLinkMan)
    LoadListView lvSearchLinkMan;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;

    /**
     * Backs the adapter: rows from all pages loaded for the current key, in arrival order.
     */
    private List<LinkManInfo> searchlinkManInfos = new ArrayList<>();
    /**
     * Ticked contacts; kept across searches, so a tick made under one key survives typing another.
     */
    private List<LinkManInfo> selectlinkManInfos = new ArrayList<>();
    private SelectSearchLinkManInterface selectSearchLinkManInterface;
    private SelectLinkManAdapter searchLinkManAdapter;
    private Activity context;

    public SelectSearchLinkManInterface getSelectSearchLinkManInterface() {
        return selectSearchLinkManInterface;
    }

    public void setSelectSearchLinkManInterface(SelectSearchLinkManInterface selectSearchLinkManInterface) {
        this.selectSearchLinkManInterface = selectSearchLinkManInterface;
    }

    @OnClick({R.id.ivBack, R.id.tvOk})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.tvOk:
                // With nothing ticked a hint is shown and the dialog stays open.
                if (selectlinkManInfos.size() > 0) {
                    selectSearchLinkManInterface.SearchLinkManClick(selectlinkManInfos);
                    dismiss();
                } else {
                    AppApplication.getInstance().showToast(context.getResources().getString(R.string.hint_select_friend));
                }

                break;
        }
    }

    public SelectLinkManSearchDialog(@NonNull Activity context) {
        super(context, R.style.NoAnimationDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectlinkman_search);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must come before initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mClearEditText.addTextChangedListener(new MyTextWatcher());
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toggleSoftKeyboard(context, mClearEditText, false);
                    // Blank or whitespace-only text leaves the current results and key in place.
                    if (!TextUtils.isEmpty(mClearEditText.getText().toString().trim())) {
                        // Clearing and notifying first empties the list on screen while the new
                        // query is in flight.
                        searchlinkManInfos.clear();
                        searchLinkManAdapter.notifyDataSetChanged();
                        page = 0;
                        searchKey = mClearEditText.getText().toString().trim();
                        queryBaseUserInfoByName();
                    }
                    return true;
                }
                return false;
            }
        });
        // Shows the OK label followed by the ticked count in brackets, for example "(0)" before
        // any tick.
        tvOk.setText(context.getResources().getString(R.string.btn_ok) + "(" + selectlinkManInfos.size() + ")");
        initSearchList();
    }

    private void queryBaseUserInfoByName() {
        // Page 0 begins a search; the pages loaded after it belong to it.
        final int search = page == 0 ? ++searches : searches;
        // The request takes page, size and searchKey as they are at the moment of the call.
        QueryBaseUserInfoByName.QueryBaseUserInfoByNameRequest request = new QueryBaseUserInfoByName.QueryBaseUserInfoByNameRequest(Settings.getInstance().loginSystemIds(), new QueryBaseUserInfoByName.QueryBaseUserInfoByNameParam(page, size, searchKey));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<LinkManInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<LinkManInfo>>>() {
            @Override
            public void success(OaDataV3<List<LinkManInfo>> res, String systemId) {
                // Replies with any other code change nothing here.
                if (res.getErr_code() == 2000) {
                    // The list and view updates go through runOnUiThread, so they run on the UI
                    // thread whichever thread delivers the callback.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If "li" starts search 1 and "lin" then starts search 2, a late reply
                            // to search 1 finds searches at 2 and is dropped, so its rows never
                            // mix with those for "lin".
                            if (search != searches) {
                                return;
                            }
                            // An empty page adds nothing but still refreshes the list and the
                            // empty-state check below.
                            if (res.getData().size() > 0) {
                                searchlinkManInfos.addAll(res.getData());
                            }
                            searchLinkManAdapter.notifyDataSetChanged();
                            // The check is on all rows loaded so far, so an empty later page keeps
                            // earlier rows shown.
                            if (searchlinkManInfos.size() == 0) {
                                ivNoData.setVisibility(View.VISIBLE);
                                lvSearchLinkMan.setVisibility(View.GONE);
                            } else {
                                ivNoData.setVisibility(View.GONE);
                                lvSearchLinkMan.setVisibility(View.VISIBLE);
                            }

                            // Closes the loading state opened when onLoad was triggered.
                            if (lvSearchLinkMan.isLoading()) {
                                lvSearchLinkMan.loadComplete();
                            }

                        }
                    });

                }

            }


            @Override
            public void fail(String msg) {
                // A failure message is shown as a toast on the UI thread; the search counter is
                // not checked here.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-blank edit starts a new search, taking the same reset path as the search
            // key.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                searchlinkManInfos.clear();
                searchLinkManAdapter.notifyDataSetChanged();
                page = 0;
                searchKey = s.toString().trim();
                queryBaseUserInfoByName();
            }
        }
    }

    private void initSearchList() {
        // The adapter shares searchlinkManInfos, so changes to that list appear after
        // notifyDataSetChanged.
        searchLinkManAdapter = new SelectLinkManAdapter(context, "Department", searchlinkManInfos);
        searchLinkManAdapter.setSelectLinkManInterface(this);
        lvSearchLinkMan.setAdapter(searchLinkManAdapter);
        // Registers this dialog for onLoad when the list is scrolled to its end.
        lvSearchLinkMan.setInterface(this);
    }

    // Loads the next page for the current search key after a short delay
    @Override
    public void onLoad() {
        // The Handler posts to the looper of the thread that calls onLoad, so the page request
        // starts two seconds later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(searchKey)) {
                    page++;
                    queryBaseUserInfoByName();
                } else {
                    // With no key the loading state is closed at once and no request is sent.
                    lvSearchLinkMan.loadComplete();
                }
            }
        }, 2000);
    }

    @Override
    public void LinkManClick(LinkManInfo linkManInfo, int pos, boolean isSelect) {
        // An earlier entry of the same person (ticked in an earlier search) goes first, so each
        // person is held once.
        if (selectlinkManInfos != null && selectlinkManInfos.size() > 0) {
            for (int i = 0; i < selectlinkManInfos.size(); i++) {
                // Matched by user id rather than by object, so the same person met again on
                // another page or search counts as one entry.
                if (selectlinkManInfos.get(i).getUserId().equals(linkManInfo.getUserId())) {
                    selectlinkManInfos.remove(i);
                }
            }
        }
        // Unticking only removes; ticking removes and then appends, so a re-ticked person moves to
        // the end of the list.
        if (isSelect) {
            selectlinkManInfos.add(linkManInfo);
        }
        // pos indexes searchlinkManInfos, the adapter's list, so the checkbox state shown matches
        // the row tapped.
        searchlinkManInfos.get(pos).setChecked(isSelect);
        searchLinkManAdapter.notifyDataSetChanged();
        // Refreshes the count on OK to match selectlinkManInfos after this change.
        tvOk.setText(context.getResources().getString(R.string.btn_ok) + "(" + selectlinkManInfos.size() + ")");
    }


    public interface SelectSearchLinkManInterface {
        void SearchLinkManClick(List<LinkManInfo> linkManInfos);
    }

    /**
     * Showing first gives the view focus so the soft keyboard has a target; hiding uses the view's
     * window token and needs no focus.
     */
    public static void toggleSoftKeyboard(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
