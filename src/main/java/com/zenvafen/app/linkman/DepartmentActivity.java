/*
 * Shows one level of an organisation tree: the departments under the current node, that node's
 * members, and a horizontal strip of path levels. initData reads title, deptId and type from the
 * launching intent and calls getDepts, which asks the server for that node. On success the three
 * lists are copied into fields, and showList builds fresh adapters over them on the UI thread.
 * Tapping a path entry or a child department overwrites deptId and type and calls getDepts again,
 * so this one screen walks the tree without starting another activity.
 */
package com.zenvafen.app.linkman;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.data.DeptsInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;
import com.zenvafen.app.linkman.adapters.TitleNaviAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectDepartmentListAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.Depts;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class DepartmentActivity extends BaseNavigationAdapterActivity implements TitleNaviAdapter.TitleClickInterface
        , LinkManListAdapter.LinkManClickInterface , SelectDepartmentListAdapter.SelectDepartmentInterface
        , View.OnClickListener{

    private String title = "";
    /**
     * deptId and type together name the node that getDepts requests. Both start from the intent
     * extras and are overwritten by each navigation tap, so the next request follows the last tap.
     */
    private String deptId = "";
    private String type = "";

    /**
     * Each successful response replaces these three lists with new ones before showList builds new
     * adapters over them.
     */
    private List<DeptInfo> deepInfos = new ArrayList<>();   //导航列表
    private List<DeptInfo> deptInfos = new ArrayList<>();   //部门列表
    private List<LinkManInfo> linkManInfos = new ArrayList<>(); //联系人列表

    private LinearLayout searchLayout;          //搜索栏
    private HorizontalListView hlvTitle;        //导航列表
    private ImageView ivNoData;                //无数据展示
    private LinearLayout dataLayout;           //列表布局
    private ListViewForScrollView lvDepartment; //部门列表
    private ListViewForScrollView lvLinkMan;    //联系人列表

    private TitleNaviAdapter titleNaviAdapter;
    private SelectDepartmentListAdapter departmentListAdapter;
    private LinkManListAdapter linkManListAdapter;

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Only searchLayout gets a click listener here; the lists get their item callbacks through
        // the adapter interfaces set in showList.
        searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        hlvTitle = (HorizontalListView)findViewById(R.id.hlvTitle);
        ivNoData = (ImageView)findViewById(R.id.ivNoData);
        dataLayout = (LinearLayout)findViewById(R.id.dataLayout);
        lvDepartment = (ListViewForScrollView)findViewById(R.id.lvDepartment);
        lvLinkMan = (ListViewForScrollView)findViewById(R.id.lvLinkMan);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // A missing extra gives null, which replaces the empty-string defaults and is passed on in
        // the first request.
        Intent intent = getIntent();
        //获取部门名称、ID、类型
        title = intent.getStringExtra("title");
        deptId = intent.getStringExtra("deptId");
        type = intent.getStringExtra("type");
        //设置导航栏
        setTitle(title);
        //获取部门信息、联系人信息
        getDepts();
    }

    /**
     * 获取部门信息、联系人信息
     */
    private void getDepts() {
        // The loading dialog is dismissed in the fail callback (any code but 2000 takes it too)
        // and after the list is drawn on a 2000 result.
        AppApplication.getInstance().showLoadingDialog("",
                getResources().getString(R.string.text_loading),this);
        // The request carries the logged-in system ids from Settings plus deptId and type as they
        // are at call time.
        Depts.DeptsRequest deptsRequest = new Depts.DeptsRequest(Settings.getInstance().loginSystemIds(),
                new Depts.DeptsParam(deptId,type));
        // The anonymous TypeToken subclass keeps the generic type OaDataV3<DeptsInfo> at run time,
        // so Gson can parse the response into it.
        NetWorkManager.getInstance().apiV3(deptsRequest
                , new TypeToken< OaDataV3<DeptsInfo> >(){}
                , new NetWorkCallBack<OaDataV3<DeptsInfo>>() {
                    @Override
                    public void fail(String msg) {
                        // The callback's thread is not the UI thread, so view changes are posted.
                        // The previous lists stay in the fields, but the whole data area is hidden
                        // behind the no-data image.
                        DepartmentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppApplication.getInstance().cancelLoadingDialog();
                                //无数据
                                dataLayout.setVisibility(View.GONE);
                                ivNoData.setVisibility(View.VISIBLE);
                                Toast.makeText(DepartmentActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<DeptsInfo> data, String systemId) {
                        // Only err_code 2000 is taken as success; any other code fails with its
                        // message.
                        if (data.getErr_code() == 2000){
                            // The lists are filled on the callback thread and read only by
                            // showList inside the posted Runnable.
                            deepInfos = new ArrayList<>();
                            deepInfos.addAll(data.getData().getDeep());
                            deptInfos = new ArrayList<>();
                            deptInfos.addAll(data.getData().getDeptIds());
                            linkManInfos = new ArrayList<>();
                            linkManInfos.addAll(data.getData().getMembers());
                            DepartmentActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showList();
                                    AppApplication.getInstance().cancelLoadingDialog();
                                }
                            });
                        } else {
                            fail(data.getErr_msg());
                        }
                    }
                });
    }

    /**
     * 展示列表
     */
    private void showList() {
        //导航列表
        titleNaviAdapter = new TitleNaviAdapter(this,deepInfos);
        titleNaviAdapter.setTitleClickInterface(this);
        // The path strip is rebuilt on every successful load, whether or not it has entries.
        hlvTitle.setAdapter(titleNaviAdapter);

        //部门列表
        if (deptInfos.size() > 0){
            lvDepartment.setVisibility(View.VISIBLE);
            departmentListAdapter = new SelectDepartmentListAdapter(this,deptInfos);
            departmentListAdapter.setSelectDepartmentInterface(this);
            lvDepartment.setAdapter(departmentListAdapter);
        }else {
            lvDepartment.setVisibility(View.GONE);
        }

        //联系人列表
        if (linkManInfos.size() > 0){
            lvLinkMan.setVisibility(View.VISIBLE);
            linkManListAdapter = new LinkManListAdapter(this,linkManInfos);
            linkManListAdapter.setLinkManClickInterface(this);
            lvLinkMan.setAdapter(linkManListAdapter);
        }else {
            lvLinkMan.setVisibility(View.GONE);
        }

        //判断有无数据
        if (deptInfos.size() == 0 && linkManInfos.size() == 0){
            dataLayout.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }else {
            dataLayout.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 组织结构布局
     */
    @Override
    public int intiLayout() {
        // This layout must contain every id looked up in initView.
        return R.layout.dialog_linkman;
    }

    @Override
    public void onClick(View v) {
        // Only the search bar registers this listener, so any other id falls through the switch
        // without action.
        switch (v.getId()){
            case R.id.searchLayout:
                startActivity(new Intent(this,LinkManSearchActivity.class));//联系人搜索页面
                break;
        }
    }

    /**
     * 导航栏点击监听
     * @param position
     * @param deptInfo
     */
    @Override
    public void TitleClick(int position, DeptInfo deptInfo) {
        //设置导航栏
        setTitle(deptInfo.getDeptName());
        // Setting deptId and type before getDepts makes the new request load the tapped path level
        // within this same activity.
        deptId = deptInfo.getDeptId();
        type = deptInfo.getType();
        //获取部门信息、联系人信息
        getDepts();
    }

    /**
     * 联系人点击监听
     * @param position
     * @param linkManInfo
     */
    @Override
    public void LinkManClick(int position, LinkManInfo linkManInfo) {
        Intent intent = new Intent(this, LinkManDetailsActivity.class);
        // Only the member's user id is passed, under the targetUserId key.
        intent.putExtra("targetUserId",linkManInfo.getUserId());
        startActivity(intent);
    }

    /**
     * 部门点击监听
     * @param position
     * @param deptInfo
     */
    @Override
    public void SelectDepartmentClick(int position, DeptInfo deptInfo) {
        //设置导航栏
        setTitle(deptInfo.getDeptName());
        // These are the same steps as TitleClick, so moving down into a child and back up along
        // the path go through one request method.
        deptId = deptInfo.getDeptId();
        type = deptInfo.getType();
        //获取部门信息、联系人信息
        getDepts();
    }
}
