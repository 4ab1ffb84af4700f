/*
 * Builds the contacts home screen: a header sized under the status bar, entry rows for search,
 * groups, the school directory and phone contacts, and two lists filled from the network. initData
 * sends two independent requests, one for the user's departments and one for frequent contacts.
 * Each successful reply replaces its list field and rebuilds that list's adapter on the UI thread,
 * and each failure shows a toast. Pull-to-refresh reruns initData after a delay. The phone
 * contacts row asks for READ_CONTACTS through EasyPermissions, whose callbacks either open that
 * screen or show a hint dialog.
 */
package com.zenvafen.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.DepartmentActivity;
import com.zenvafen.app.linkman.LinkManDetailsActivity;
import com.zenvafen.app.linkman.LinkManSearchActivity;
import com.zenvafen.app.linkman.MyGroupActivity;
import com.zenvafen.app.linkman.PhoneLinkManActivity;
import com.zenvafen.app.linkman.adapters.DepartmentListAdapter;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.Frequent;
import com.zenvafen.app.network.business.MyDept;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.ViewUtils;
import com.zenvafen.app.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LinkmanFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, SwipeRefreshLayout.OnRefreshListener, LinkManListAdapter.LinkManClickInterface, DepartmentListAdapter.DepartmentClickInterface {


    @Bind(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.schoolLayout)
    RelativeLayout schoolLayout;
    @Bind(R.id.myGroupLayout)
    LinearLayout myGroupLayout;
    @Bind(R.id.phoneLinkManLayout)
    LinearLayout phoneLinkManLayout;
    @Bind(R.id.lvDepartment)
    ListViewForScrollView lvDepartment;
    @Bind(R.id.lvLinkMan)
    ListViewForScrollView lvLinkMan;
    @Bind(R.id.headLayout)
    LinearLayout headLayout;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvLinkManName)
    TextView tvLinkManName;
    @Bind(R.id.tvLinkManNameTitle)
    TextView tvLinkManNameTitle;
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.btnTest)
    Button btnTest;


    /**
     * Replaced, not cleared, by each successful department reply; showMyDepartmentList then builds
     * a fresh adapter over the new list.
     */
    private List<DeptInfo> deptInfos = new ArrayList<>();
    private DepartmentListAdapter departmentListAdapter;
    /**
     * Same lifecycle as deptInfos, but fed by the frequent-contacts reply and shown through
     * showFrequentList.
     */
    private List<LinkManInfo> linkManInfos = new ArrayList<>();
    private LinkManListAdapter linkManListAdapter;

    @OnClick({R.id.searchLayout, R.id.myGroupLayout, R.id.schoolLayout, R.id.phoneLinkManLayout})
    void click(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.searchLayout:
                startActivity(LinkManSearchActivity.class);
                break;
            case R.id.myGroupLayout:
                startActivity(MyGroupActivity.class);
                break;
            case R.id.schoolLayout:
                // Opens the school root: it takes the app's short name as title and passes empty
                // strings for deptId and type, where DepartmentClick passes a department's own
                // values.
                intent = new Intent(getActivity(), DepartmentActivity.class);
                intent.putExtra("title", Settings.getInstance().appShotName());
                intent.putExtra("deptId", "");
                intent.putExtra("type", "");
                startActivity(intent);
                break;
            case R.id.phoneLinkManLayout:
                String[] perms = new String[]{Manifest.permission.READ_CONTACTS};
                // With the permission already held the screen opens at once. Otherwise the request
                // goes out with request code 0 and the result arrives through
                // onRequestPermissionsResult.
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    startActivity(PhoneLinkManActivity.class);
                } else {
                    EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用读取联系人权限！", 0, perms);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        ViewGroup.LayoutParams headLayoutParams = headLayout.getLayoutParams();
        // Height is the status bar height plus 49dp in pixels. For example, a 72px status bar at
        // density 3 gives 72 + 147 = 219px, so the title bar sits below the status bar.
        headLayoutParams.height = ViewUtils.getStatusBarHeight(getContext())+ ViewUtils.dp2px(49, getContext());
        headLayout.setLayoutParams(headLayoutParams);
        tvLinkManName.setText(Settings.getInstance().appShotName());
        tvLinkManNameTitle.setText(Settings.getInstance().appShotName());
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.checkColor));
        refreshLayout.setColorSchemeResources(R.color.checkColor);
        // The header shows only when titleRes holds text; an empty or null title hides the whole
        // header.
        if(!TextUtils.isEmpty(titleRes)){
            tvTitle.setText(titleRes);
        }else {
            headLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // This also runs on every refresh, so the status bar view stays hidden even though
        // initView gave it a colour.
        mStatusBarView.setVisibility(View.GONE);

        // The two requests are independent and their replies may arrive in either order, since
        // each touches only its own list and adapter.
        getMyDept();
        getFrequent();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button opens the contact selection dialog over the current activity.
                new SelectLinkManDialog(getActivity()).show();
            }
        });
    }

    /**
     * 显示我的部门列表
     */
    private void showMyDepartmentList(){
        departmentListAdapter = new DepartmentListAdapter(getActivity(), deptInfos);
        departmentListAdapter.setDepartmentClickInterface(this);
        lvDepartment.setAdapter(departmentListAdapter);
    }
    /**
     * 获取我的部门列表
     */
    private void getMyDept() {
        // Sent with the logged-in system ids and the current user's id; the reply type is given
        // through a TypeToken so the generic list of DeptInfo can be parsed.
        MyDept.MyDeptRequest request = new MyDept.MyDeptRequest(Settings.getInstance().loginSystemIds(), new MyDept.MyDeptParam(AppApplication.getInstance().getLoginData().getUserId()));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<DeptInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<DeptInfo>>>() {
            @Override
            public void fail(String errorMsg) {
                // Network callbacks are not assumed to be on the UI thread, so the toast goes
                // through the attached-only helper below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3<List<DeptInfo>> result, String systemId) {
                // Only err_code 2000 updates the list; any other code leaves the previous list and
                // adapter on screen and shows no message.
                if (result.getErr_code() == 2000) {
                    deptInfos = new ArrayList<>();
                    deptInfos.addAll(result.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMyDepartmentList();
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示常用联系人列表
     */
    private void showFrequentList(){
        linkManListAdapter = new LinkManListAdapter(getActivity(), linkManInfos);
        linkManListAdapter.setLinkManClickInterface(this);
        lvLinkMan.setAdapter(linkManListAdapter);
    }
    /**
     * 获取常用联系人列表
     */
    private void getFrequent() {
        // Unlike the department request, the parameter carries no user id, only the login system
        // ids.
        Frequent.FrequentRequest request = new Frequent.FrequentRequest(Settings.getInstance().loginSystemIds(), new Frequent.FrequentParam());
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<LinkManInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<LinkManInfo>>>() {
            @Override
            public void fail(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void success(OaDataV3<List<LinkManInfo>> result, String systemId) {
                // Same rule as the department reply: any code other than 2000 is ignored without
                // feedback.
                if (result.getErr_code() == 2000) {
                    linkManInfos = new ArrayList<>();
                    linkManInfos.addAll(result.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFrequentList();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_linkman;
    }

    /**
     * 常用联系人点击监听
     */
    @Override
    public void LinkManClick(int position, LinkManInfo linkMan) {
        Intent intent = new Intent(getActivity(), LinkManDetailsActivity.class);
        // Only the contact's user id is passed; the details screen gets nothing else from this
        // list.
        intent.putExtra("targetUserId", linkMan.getUserId());
        startActivity(intent);
    }

    /**
     * 我的部门列表点击监听
     */
    @Override
    public void DepartmentClick(DeptInfo departmentInfo) {
        Intent intent = new Intent(getActivity(), DepartmentActivity.class);
        intent.putExtra("title",departmentInfo.getDeptName());
        // deptId and type come from the clicked row, so the next screen opens at that department
        // instead of the school root.
        intent.putExtra("deptId", departmentInfo.getDeptId());
        intent.putExtra("type", departmentInfo.getType());
        startActivity(intent);
    }

    /**
     * Runs a reply's view update on the UI thread while the fragment is attached; a reply that
     * comes back after it was detached is dropped.
     */
    private void runOnUiThread(final Runnable update) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the fragment can detach between
                    // posting the update and running it.
                    if (isAdded()) {
                        update.run();
                    }
                }
            });
        }
    }

    private void startActivity(Class cls){
        Intent intent = new Intent(getActivity(), cls);
        // The argument is an Intent, so this calls the Fragment's own startActivity(Intent) and
        // does not recurse into this overload.
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The Handler binds to the looper of the calling thread. SwipeRefreshLayout calls
        // onRefresh on the UI thread, so the delayed task runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner stops right after the new requests are sent, two seconds after the
                // pull, not when their replies arrive.
                initData();
                if(refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code is not checked; with 0 as the only code used here, any grant opens the
        // phone contacts screen.
        startActivity(PhoneLinkManActivity.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial the phone contacts screen does not open, and a hint dialog explains the
        // contacts permission instead.
        AppApplication.getInstance().showHintDialog(getResources().getString(R.string.text_hint), getResources().getString(R.string.hint_read_contacts), getActivity());
    }
}
