/*
 * Full-screen dialog for picking contacts, either from a frequent-contacts list or by drilling
 * through a department tree, and handing the picked list back through SelectFinishedInterface.
 * onCreate binds the views and starts two requests, one for the user's own departments (first
 * page) and one for frequent contacts (a collapsible list). Tapping the school row or a department
 * calls getDepts, whose reply replaces the breadcrumb, sub-department and member lists on the
 * second page; breadcrumb and sub-department taps call getDepts again. Every pick, from the
 * frequent list, department members, select-all or the search dialog, goes into
 * checkedLinkManInfos, matched by userId, counted in tvSelectCount and passed out by OK. Each
 * network callback does its view work through the Activity's runOnUiThread.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.data.DeptsInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.TitleNaviAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectDepartmentGroupAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectDepartmentListAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectLinkManAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.Depts;
import com.zenvafen.app.network.business.Frequent;
import com.zenvafen.app.network.business.MyDept;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the callbacks of the search dialog, the list and breadcrumb adapters and the
 * delete-confirm dialog, and registers itself on each one when creating it, so every selection
 * change comes back into this class.
 */
public class SelectLinkManDialog extends Dialog implements SelectLinkManSearchDialog.SelectSearchLinkManInterface,
        SelectDepartmentListAdapter.SelectDepartmentInterface, TitleNaviAdapter.TitleClickInterface,
        SelectDepartmentGroupAdapter.DepartmentGroupInterface,
        SelectLinkManAdapter.SelectNormalLinkManInterface,
        SelectLinkManAdapter.SelectLinkManInterface,
        DelSelectedLinkManDialog.DelConfirmInterface {

    /**
     * These fields are package-visible so the binder in this package can assign them; they stay
     * null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.scrollLayout)
    ScrollView scrollLayout;
    @Bind(R.id.schoolLayout)
    RelativeLayout schoolLayout;
    /**
     * Frequent-contacts list, shown or hidden by tapping normalLinkManLayout; ivDown shows the
     * arrow matching that state.
     */
    @Bind(R.id.lvLinkMan)
    ListViewForScrollView lvLinkMan;
    @Bind(R.id.tvLinkManName)
    TextView tvLinkManName;
    @Bind(R.id.normalLinkManLayout)
    RelativeLayout normalLinkManLayout;
    @Bind(R.id.ivDown)
    ImageView ivDown;

    @Bind(R.id.lvDepartment)
    ListViewForScrollView lvDepartment;

    /**
     * Second page; it and scrollLayout (the first page) are switched so that only one is visible
     * after a school, department or first-breadcrumb tap.
     */
    @Bind(R.id.departmentLinkManLayout)
    ScrollView departmentLinkManLayout;

    @Bind(R.id.hlvTitle)
    HorizontalListView hlvTitle;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.dataLayout)
    LinearLayout dataLayout;

    @Bind(R.id.checkAllLayout)
    LinearLayout checkAllLayout;
    @Bind(R.id.ivCheckAll)
    ImageView ivCheckAll;

    @Bind(R.id.lvDepartmentGroup)
    ListViewForScrollView lvDepartmentGroup;
    @Bind(R.id.lvDepartmentLinkMan)
    ListViewForScrollView lvDepartmentLinkMan;


    @Bind(R.id.tvSelectCount)
    TextView tvSelectCount;
    @Bind(R.id.btnOk)
    Button btnOk;

    /**
     * isShowLinkMan tracks whether the frequent list is expanded; isCheckAll tracks the select-all
     * icon and is reset by the department, breadcrumb and sub-department handlers before the
     * member list is replaced.
     */
    private boolean isShowLinkMan = false;
    private boolean isCheckAll = false;

    /**
     * An Activity rather than a plain Context is kept because every network callback needs its
     * runOnUiThread.
     */
    private Activity context;

    /**
     * deptInfos holds the first page's departments; each getDepts reply replaces deepInfos
     * (breadcrumb), deepdeptInfos (sub-departments) and deeplinkManInfos (members) with new lists,
     * so their adapters are rebuilt rather than refreshed.
     */
    private List<DeptInfo> deptInfos = new ArrayList<>();
    private List<DeptInfo> deepInfos = new ArrayList<>();
    private List<DeptInfo> deepdeptInfos = new ArrayList<>();
    private List<LinkManInfo> deeplinkManInfos = new ArrayList<>();
    private List<LinkManInfo> normallinkManInfos = new ArrayList<>();
    /**
     * The selection shared by all lists; entries are compared by getUserId, and its size drives
     * the count text and whether OK returns.
     */
    private List<LinkManInfo> checkedLinkManInfos = new ArrayList<>();

    private SelectDepartmentListAdapter selectDepartmentListAdapter;
    private SelectDepartmentGroupAdapter selectDepartmentGroupAdapter;
    private SelectLinkManAdapter selectNormalLinkManAdapter;
    private SelectLinkManAdapter selectLinkManAdapter;
    private TitleNaviAdapter titleNaviAdapter;

    /**
     * One handler for the seven debounced views; the view id picks the branch.
     */
    @OnClick({R.id.btnOk, R.id.searchLayout, R.id.schoolLayout,
            R.id.tvSelectCount, R.id.normalLinkManLayout, R.id.checkAllLayout, R.id.ivBack})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btnOk: {
                // OK returns only when something is picked; selectFinishedInterface must already
                // be set by the caller, as it is called directly here.
                if (checkedLinkManInfos.size() > 0) {
                    // The field's own list is handed over, and the dialog closes right after.
                    selectFinishedInterface.SelectFinishedReturn(checkedLinkManInfos);
                    dismiss();
                } else {
                    Toast.makeText(context, "请选择联系人", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.searchLayout: {
                // The search dialog reports its picks back through SearchLinkManClick.
                SelectLinkManSearchDialog selectLinkManSearchDialog = new SelectLinkManSearchDialog(context);
                selectLinkManSearchDialog.setSelectSearchLinkManInterface(this);
                selectLinkManSearchDialog.show();
                break;
            }
            case R.id.schoolLayout: {
                // Pages are switched before the request, so the loading dialog and the later
                // result appear on the department page.
                scrollLayout.setVisibility(View.GONE);
                departmentLinkManLayout.setVisibility(View.VISIBLE);
                getDepts("", "");
                break;
            }
            case R.id.normalLinkManLayout: {
                // Flips the frequent list's visibility and swaps the arrow icon to match the new
                // state.
                if (isShowLinkMan) {
                    isShowLinkMan = false;
                    lvLinkMan.setVisibility(View.GONE);
                    ivDown.setBackgroundResource(R.mipmap.ic_back_down_gray);
                } else {
                    isShowLinkMan = true;
                    lvLinkMan.setVisibility(View.VISIBLE);
                    ivDown.setBackgroundResource(R.mipmap.ic_back_up_gray);
                }
                break;
            }
            case R.id.checkAllLayout: {
                // The flag flips first, then checkAll applies the new value to every member of the
                // current department.
                if (isCheckAll){
                    isCheckAll = false;
                    ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
                }else {
                    isCheckAll = true;
                    ivCheckAll.setBackgroundResource(R.mipmap.ic_checked_blue);
                }
                checkAll(isCheckAll);
                break;
            }
            case R.id.tvSelectCount: {
                if (checkedLinkManInfos.size() > 0) {
                    // The delete dialog gets the live selection and reports the entries to remove
                    // through DelConfirmClick.
                    DelSelectedLinkManDialog delSelectedLinkManDialog = new DelSelectedLinkManDialog(context, checkedLinkManInfos);
                    delSelectedLinkManDialog.setDelConfirmInterface(this);
                    delSelectedLinkManDialog.show();
                } else {
                    Toast.makeText(context, "没有选择的联系人", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.ivBack: {
                // The back arrow and the hardware back key both go through exitSelected.
                exitSelected();
                break;
            }
        }
    }

    public SelectLinkManDialog(@NonNull Activity context) {
        // The dialog uses the TransparentDialog style; onCreate then stretches its window.
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectlinkman);
        // setLayout comes after setContentView and makes the window fill the screen in both
        // directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must follow setContentView so every required id exists, and must precede
        // initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitle.setText(R.string.text_select_linkman);
        tvLinkManName.setText(Settings.getInstance().appShotName());
        // Both requests run at once; each fills its own list when its reply comes back, in either
        // order.
        getMyDept();
        getFrequent();
    }

    //获取我的部门
    private void getMyDept() {
        // The request carries the login system ids and the logged-in user's id.
        MyDept.MyDeptRequest myDeptRequest = new MyDept.MyDeptRequest
                (Settings.getInstance().loginSystemIds(),
                        new MyDept.MyDeptParam(AppApplication.getInstance().getLoginData().getUserId()));
        // The TypeToken gives apiV3 the full generic reply type so Gson can parse the body into an
        // OaDataV3 holding a DeptInfo list.
        NetWorkManager.getInstance().apiV3(myDeptRequest,
                new TypeToken<OaDataV3<List<DeptInfo>>>() {
                }, new NetWorkCallBack<OaDataV3<List<DeptInfo>>>() {
                    @Override
                    public void fail(String msg) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<List<DeptInfo>> oaData, String systemId) {
                        // Only code 2000 updates the list; any other code leaves the first page as
                        // it was and shows no message.
                        if (oaData.getErr_code() == 2000) {
                            // A new list is assigned rather than cleared, so initDepartmentList
                            // builds a new adapter for it on the UI thread.
                            deptInfos = new ArrayList<>();
                            deptInfos.addAll(oaData.getData());
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initDepartmentList();
                                }
                            });
                        }
                    }
                });
    }

    //获取部门，人员
    private void getDepts(String deptId, String type) {
        // The loading dialog is closed in the fail path (any code but 2000 takes it too) and
        // after a 2000 result is shown.
        AppApplication.getInstance().showLoadingDialog("", context.getResources().getString(R.string.text_loading), context);
        Depts.DeptsRequest deptsRequest = new Depts.DeptsRequest
                (Settings.getInstance().loginSystemIds(), new Depts.DeptsParam(deptId, type));
        NetWorkManager.getInstance().apiV3(deptsRequest,
                new TypeToken<OaDataV3<DeptsInfo>>() {
                }, new NetWorkCallBack<OaDataV3<DeptsInfo>>() {
                    @Override
                    public void fail(String msg) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppApplication.getInstance().cancelLoadingDialog();
                                // A failure hides the lists and shows the no-data image in their
                                // place.
                                dataLayout.setVisibility(View.GONE);
                                ivNoData.setVisibility(View.VISIBLE);
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<DeptsInfo> oaData, String systemId) {
                        if (oaData.getErr_code() == 2000) {
                            // Index 0 of the breadcrumb is a local item with only a name set;
                            // TitleClick treats position 0 as the way back to the first page, and
                            // the server's path follows it.
                            deepInfos = new ArrayList<>();
                            DeptInfo deptInfo = new DeptInfo();
                            deptInfo.setDeptName("返回");
                            deepInfos.add(deptInfo);
                            // The breadcrumb path, the sub-departments and the members each come
                            // from their own part of the reply, and every list is replaced, not
                            // appended to.
                            deepInfos.addAll(oaData.getData().getDeep());
                            deepdeptInfos = new ArrayList<>();
                            deepdeptInfos.addAll(oaData.getData().getDeptIds());
                            deeplinkManInfos = new ArrayList<>();
                            deeplinkManInfos.addAll(oaData.getData().getMembers());
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Select-all is hidden when the department has no members.
                                    if (deeplinkManInfos.size() == 0) {
                                        checkAllLayout.setVisibility(View.GONE);
                                    } else {
                                        checkAllLayout.setVisibility(View.VISIBLE);
                                    }
                                    // showDeepList rebuilds all three adapters from the new lists
                                    // and marks members already in the selection.
                                    showDeepList();
                                    AppApplication.getInstance().cancelLoadingDialog();
                                }
                            });

                        } else {
                            // A code other than 2000 goes through the same fail path as a
                            // transport failure, using the server's message.
                            fail(oaData.getErr_msg());
                        }
                    }
                });
    }

    //获取常用联系人
    private void getFrequent() {
        Frequent.FrequentRequest frequentRequest = new Frequent.FrequentRequest
                (Settings.getInstance().loginSystemIds(), new Frequent.FrequentParam());
        NetWorkManager.getInstance().apiV3(frequentRequest,
                new TypeToken<OaDataV3<List<LinkManInfo>>>() {
                }, new NetWorkCallBack<OaDataV3<List<LinkManInfo>>>() {
                    @Override
                    public void fail(String msg) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<List<LinkManInfo>> oaData, String systemId) {
                        // As with the department list, only code 2000 fills the frequent list;
                        // other codes change nothing.
                        if (oaData.getErr_code() == 2000) {
                            normallinkManInfos = new ArrayList<>();
                            normallinkManInfos.addAll(oaData.getData());
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initNormalLinkMan();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Runs on the UI thread once the user's departments arrive; taps on them come back through
     * SelectDepartmentClick.
     */
    private void initDepartmentList() {
        selectDepartmentListAdapter = new SelectDepartmentListAdapter(context, deptInfos);
        selectDepartmentListAdapter.setSelectDepartmentInterface(this);
        lvDepartment.setAdapter(selectDepartmentListAdapter);
    }

    private void initNormalLinkMan() {
        // The adapter is built in its Normal mode with the normal-contact callback, so taps come
        // back through NormalLinkManClick with a position in normallinkManInfos.
        selectNormalLinkManAdapter = new SelectLinkManAdapter(context, "Normal", normallinkManInfos);
        selectNormalLinkManAdapter.setSelectNormalLinkManInterface(this);
        lvLinkMan.setAdapter(selectNormalLinkManAdapter);
    }

    /**
     * Runs after each successful getDepts; the no-data image shows only when the reply has neither
     * sub-departments nor members, whatever the breadcrumb holds.
     */
    private void showDeepList() {
        initDepartmentTitleAdapter();
        initDepartmentGroupList();
        initDepartmentLinkMan();
        if (deepdeptInfos.size() == 0 && deeplinkManInfos.size() == 0) {
            dataLayout.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    private void initDepartmentTitleAdapter() {
        titleNaviAdapter = new TitleNaviAdapter(context, deepInfos);
        titleNaviAdapter.setTitleClickInterface(this);
        hlvTitle.setAdapter(titleNaviAdapter);
    }

    private void initDepartmentGroupList() {
        selectDepartmentGroupAdapter = new SelectDepartmentGroupAdapter(context, deepdeptInfos);
        selectDepartmentGroupAdapter.setDepartmentGroupInterface(this);
        lvDepartmentGroup.setFocusable(false);
        lvDepartmentGroup.setAdapter(selectDepartmentGroupAdapter);
    }

    private void initDepartmentLinkMan() {
        // Members whose userId is already selected get their checked flag, so picks made elsewhere
        // stay ticked here. Example: selection {A, B} and members {B, C} mark only B; C keeps the
        // checked value it arrived with.
        if (checkedLinkManInfos.size() > 0 && deeplinkManInfos.size() > 0) {
            for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                for (int j = 0; j < deeplinkManInfos.size(); j++) {
                    if (checkedLinkManInfos.get(i).getUserId().equals(deeplinkManInfos.get(j).getUserId())) {
                        deeplinkManInfos.get(j).setChecked(true);
                    }
                }
            }
        }
        // Member taps come back through LinkManClick with a position in deeplinkManInfos.
        selectLinkManAdapter = new SelectLinkManAdapter(context, "Department", deeplinkManInfos);
        selectLinkManAdapter.setSelectLinkManInterface(this);
        lvDepartmentLinkMan.setFocusable(false);
        lvDepartmentLinkMan.setAdapter(selectLinkManAdapter);
    }

    /**
     * For each member of the current department, selection entries with the same userId are
     * removed, then the member is re-added when isChecked is true. Example: selection {A, X},
     * members {A, B}, checked: A is removed and re-added, B added, giving {X, A, B}; unchecking
     * instead leaves {X}.
     */
    private void checkAll(boolean isChecked) {
        for (int i = 0; i < deeplinkManInfos.size(); i++) {
            deeplinkManInfos.get(i).setChecked(isChecked);
            // The member adapter is refreshed inside the loop, so after the last member it shows
            // every new flag.
            selectLinkManAdapter.notifyDataSetChanged();
            for (int j = 0; j < checkedLinkManInfos.size(); j++) {
                if (deeplinkManInfos.get(i).getUserId().equals(checkedLinkManInfos.get(j).getUserId())) {
                    checkedLinkManInfos.remove(j);
                }
            }
            if (isChecked) {
                checkedLinkManInfos.add(deeplinkManInfos.get(i));
            }
        }
        initSelectedCount();
    }

    private void initSelectedCount() {
        // The count is wrapped in an HTML font tag and passed through Html.fromHtml so the number
        // gets its own color; an empty selection shows 0.
        String numStr = "已选择：<font color='#2889F4'>" +
                (checkedLinkManInfos.size() > 0 ? checkedLinkManInfos.size() : 0) + "</font>人";
        tvSelectCount.setText(Html.fromHtml(numStr));
    }


    @Override
    public void SearchLinkManClick(List<LinkManInfo> linkManInfos) {
        // Every selected entry whose userId is in the batch is removed, with i-- keeping the index
        // on the element that slid into place, then the whole batch is appended. Example:
        // selection {A, B} and batch {B', C} gives {A, B', C}. Checked flags in the lists are not
        // touched here.
        if (checkedLinkManInfos.size() > 0) {
            for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                for (int j = 0; j < linkManInfos.size(); j++) {
                    if (checkedLinkManInfos.get(i).getUserId().equals(linkManInfos.get(j).getUserId())) {
                        checkedLinkManInfos.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        checkedLinkManInfos.addAll(linkManInfos);
        initSelectedCount();
    }

    @Override
    public void SelectDepartmentClick(int position, DeptInfo deptInfo) {
        // A first-page department opens the department page, resets select-all and loads that
        // department by its id and type.
        scrollLayout.setVisibility(View.GONE);
        departmentLinkManLayout.setVisibility(View.VISIBLE);
        isCheckAll = false;
        ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        getDepts(deptInfo.getDeptId(), deptInfo.getType());
    }

    @Override
    public void TitleClick(int position, DeptInfo deptInfo) {
        isCheckAll = false;
        ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        // Position 0 is the local back item added in getDepts, so it returns to the first page
        // without a request; any other breadcrumb item reloads that level.
        if (position == 0) {
            scrollLayout.setVisibility(View.VISIBLE);
            departmentLinkManLayout.setVisibility(View.GONE);
        } else {
            getDepts(deptInfo.getDeptId(), deptInfo.getType());
        }
    }

    @Override
    public void DepartmentGroupClick(int position, DeptInfo deptInfo) {
        // A sub-department tap goes one level deeper; select-all is reset because the member list
        // is about to be replaced.
        isCheckAll = false;
        ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        getDepts(deptInfo.getDeptId(), deptInfo.getType());
    }

    @Override
    public void NormalLinkManClick(LinkManInfo linkManInfo, int position, boolean isSelected) {
        // Selecting adds the adapter's object in place of an entry with the same userId, as a
        // search result does. Deselecting removes entries by userId.
        if (isSelected) {
            SearchLinkManClick(Arrays.asList(linkManInfo));
        } else {
            if (checkedLinkManInfos != null && checkedLinkManInfos.size() > 0) {
                for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                    if (checkedLinkManInfos.get(i).getUserId().equals(linkManInfo.getUserId())) {
                        checkedLinkManInfos.remove(i);
                    }
                }
            }
        }
        // position indexes normallinkManInfos, the list this adapter was built with, so the flag
        // lands on the tapped row.
        normallinkManInfos.get(position).setChecked(isSelected);
        selectNormalLinkManAdapter.notifyDataSetChanged();
        initSelectedCount();
    }

    @Override
    public void LinkManClick(LinkManInfo linkManInfo, int position, boolean isSelected) {
        // Selecting appends the member object as it stands; deselecting removes entries with its
        // userId.
        if (isSelected) {
            checkedLinkManInfos.add(linkManInfo);
        } else {
            if (checkedLinkManInfos != null && checkedLinkManInfos.size() > 0) {
                for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                    if (checkedLinkManInfos.get(i).getUserId().equals(linkManInfo.getUserId())) {
                        checkedLinkManInfos.remove(i);
                    }
                }
            }
        }

        // position indexes deeplinkManInfos, the list selectLinkManAdapter was built with.
        deeplinkManInfos.get(position).setChecked(isSelected);
        selectLinkManAdapter.notifyDataSetChanged();
        initSelectedCount();
    }

    @Override
    public void DelConfirmClick(List<LinkManInfo> delLinkManInfos) {
        // For each entry to delete, matched by userId, the checked flag is cleared in the frequent
        // list and in the current members, then the entry leaves the selection; the adapters
        // refresh once at the end. An empty list changes nothing, not even the count.
        if (delLinkManInfos.size() > 0) {
            for (int j = 0; j < delLinkManInfos.size(); j++) {
                for (int normalIndex = 0; normalIndex < normallinkManInfos.size(); normalIndex++) {
                    if (normallinkManInfos.get(normalIndex).getUserId().equals(delLinkManInfos.get(j).getUserId())) {
                        normallinkManInfos.get(normalIndex).setChecked(false);
                    }
                }
                if (deeplinkManInfos.size() > 0) {
                    for (int deepIndex = 0; deepIndex < deeplinkManInfos.size(); deepIndex++) {
                        if (deeplinkManInfos.get(deepIndex).getUserId().equals(delLinkManInfos.get(j).getUserId())) {
                            deeplinkManInfos.get(deepIndex).setChecked(false);
                        }
                    }
                }
                for (int checkedIndex = 0; checkedIndex < checkedLinkManInfos.size(); checkedIndex++) {
                    if (checkedLinkManInfos.get(checkedIndex).getUserId().equals(delLinkManInfos.get(j).getUserId())) {
                        checkedLinkManInfos.remove(checkedIndex);
                    }
                }
            }
            // selectNormalLinkManAdapter only exists once the frequent contacts have come back.
            if (selectNormalLinkManAdapter != null) {
                selectNormalLinkManAdapter.notifyDataSetChanged();
            }
            // The member adapter is refreshed only when the current department has members.
            if (deeplinkManInfos.size() > 0) {
                selectLinkManAdapter.notifyDataSetChanged();
            }
            initSelectedCount();
        }
    }

    private void exitSelected() {
        // With picks pending, a confirmation dialog is built whose OK clears the selection and
        // closes both dialogs and whose cancel closes only itself; with nothing picked the dialog
        // closes at once.
        if (checkedLinkManInfos.size() > 0) {
            final NormalDialog normalDialog = new NormalDialog(context);
            normalDialog.setTitle(R.string.text_hint);
            normalDialog.setMessage(R.string.hint_exit_select);
            normalDialog.setPositiveButton(context.getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedLinkManInfos.clear();
                    normalDialog.dismiss();
                    dismiss();
                }
            });
            normalDialog.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                }
            });
        } else {
            dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back asks as the back arrow does; the default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitSelected();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the caller; OK passes the selection to it.
     */
    private SelectFinishedInterface selectFinishedInterface;

    public SelectFinishedInterface getSelectFinishedInterface() {
        return selectFinishedInterface;
    }

    public void setSelectFinishedInterface(SelectFinishedInterface selectFinishedInterface) {
        this.selectFinishedInterface = selectFinishedInterface;
    }

    /**
     * Receives the selection when OK is tapped with at least one contact picked.
     */
    public interface SelectFinishedInterface {
        void SelectFinishedReturn(List<LinkManInfo> selectLinkManInfos);
    }
}
