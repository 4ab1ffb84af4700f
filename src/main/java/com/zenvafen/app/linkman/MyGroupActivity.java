/*
 * Shows the signed-in user's contact groups in a list and lets them add, rename and delete groups
 * through server requests. queryAppGroup loads the list on start and again after each successful
 * add, rename or delete, replacing groupInfos and building a new adapter. Adding and renaming
 * share one input dialog whose view fields are reassigned each time it opens; rename reads the
 * group stored by the last long-press. Deletion sends the ids in selectedGroupInfos, filled by
 * ticking rows in the adapter's editor mode or by long-press 删除. Network callbacks post to the UI
 * thread before touching views or lists.
 */
package com.zenvafen.app.linkman;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.GroupInfo;
import com.zenvafen.app.linkman.adapters.MyGroupListAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.DelGroup;
import com.zenvafen.app.network.business.EditGroup;
import com.zenvafen.app.network.business.QueryAppGroup;
import com.zenvafen.app.network.business.SaveGroup;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's listener for row taps, long-presses and check changes. The adapter only
 * gets these callbacks once showGroupList has built it from a non-empty list.
 */
public class MyGroupActivity extends BaseNavigationAdapterActivity implements
        MyGroupListAdapter.MyGroupClickInterface,
        MyGroupListAdapter.MyGroupLongClickInterface,
        MyGroupListAdapter.SelectGroupInterface{
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.lvMyGroup)
    ListViewForScrollView lvMyGroup;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.addGroupLayout)
    LinearLayout addGroupLayout;
    @Bind(R.id.delGroupLayout)
    LinearLayout delGroupLayout;
    @Bind(R.id.editorLayout)
    LinearLayout editorLayout;
    @Bind(R.id.delLayout)
    LinearLayout delLayout;
    @Bind(R.id.cancelDelLayout)
    LinearLayout cancelDelLayout;
    @Bind(R.id.confirmDelLayout)
    LinearLayout confirmDelLayout;

    /**
     * Views of the most recently opened add/rename dialog. They are reassigned each time
     * showAddOrRenameGroupDialog runs and are read by the click listeners only when a button is
     * pressed, so they always refer to the latest dialog.
     */
    private Dialog dialog;
    private ClearableEditText etGroupName;
    private Button btnCancel;
    private Button btnOk;
    /**
     * Group picked by the last long-press, whose id a rename sends. Before any long-press it is an
     * empty GroupInfo.
     */
    private GroupInfo editorGroupInfo = new GroupInfo();

    /**
     * Groups from the last successful query, in display order. Row positions passed back by the
     * adapter index into this list.
     */
    private List<GroupInfo> groupInfos = new ArrayList<>();
    /**
     * Groups chosen for deletion. Ticked rows enter and leave through SelectGroupClick; long-press
     * 删除 adds one unticked entry, which the confirm dialog's dismiss listener removes again.
     */
    private List<GroupInfo> selectedGroupInfos = new ArrayList<>();

    /**
     * Null until a query returns at least one group. An empty result leaves any earlier adapter in
     * place, with the list hidden.
     */
    private MyGroupListAdapter myGroupListAdapter;
    @OnClick({R.id.searchLayout, R.id.addGroupLayout, R.id.cancelDelLayout,
            R.id.confirmDelLayout, R.id.delGroupLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.addGroupLayout://新建分组
                showAddOrRenameGroupDialog(0);
                break;
            case R.id.searchLayout://跳转搜索联系人界面
                startActivity(new Intent(this, LinkManSearchActivity.class));
                break;
            case R.id.delGroupLayout://删除分组
                // The adapter is only built for a non-empty list, so this check keeps editor mode
                // from starting, and the adapter from being used, while no groups are shown.
                if (groupInfos.size() > 0) {
                    myGroupListAdapter.showEditor(true);
                    myGroupListAdapter.notifyDataSetChanged();
                    editorLayout.setVisibility(View.GONE);
                    delLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cancelDelLayout://取消删除
                // Cancel drops the whole selection and clears every row's check flag, so the next
                // delete mode starts with nothing ticked.
                selectedGroupInfos = new ArrayList<>();
                for (int i = 0; i < groupInfos.size(); i++) {
                    groupInfos.get(i).setChecked(false);
                }
                myGroupListAdapter.showEditor(false);
                myGroupListAdapter.notifyDataSetChanged();
                editorLayout.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                break;
            case R.id.confirmDelLayout://确定删除
                // With nothing selected no confirm dialog is built; only a hint toast appears.
                if (selectedGroupInfos.size() > 0) {
                    confirmDelGroup();
                } else {
                    AppApplication.getInstance().showToast(getResources().getString(R.string.hint_select_group));
                }
                break;
        }
    }

    /**
     * Handles the add dialog's 确定 and also the 取消 of both add and rename dialogs, because
     * showAddOrRenameGroupDialog wires btnCancel to this class. An empty name keeps the dialog
     * open with a hint; otherwise the dialog closes right after the request is sent, before the
     * server answers.
     */
    private class DialogAddOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel:
                    dialog.dismiss();
                    break;
                case R.id.btnOk:
                    if (!TextUtils.isEmpty(etGroupName.getText().toString())) {
                        saveGroup(etGroupName.getText().toString());
                        dialog.dismiss();
                    } else {
                        AppApplication.getInstance().showToast(getResources().getString(R.string.hint_groupname));
                    }
                    break;
            }
        }
    }

    /**
     * Only 确定 is handled here; 取消 in rename mode goes to DialogAddOnClickListener. The group id
     * comes from editorGroupInfo, so a rename depends on a long-press having set it.
     */
    private class DialogRenameOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnOk:
                    if (!TextUtils.isEmpty(etGroupName.getText().toString())) {
                        editGroup(editorGroupInfo.getId(), etGroupName.getText().toString());
                        dialog.dismiss();
                    } else {
                        AppApplication.getInstance().showToast(getResources().getString(R.string.hint_groupname));
                    }
                    break;
            }
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_mygroup;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.text_mine_group));
    }

    @Override
    public void initData() {
        queryAppGroup();
    }

    /**
     * Builds a fresh adapter for each non-empty result rather than updating the old one, and
     * registers this activity for all three of its callbacks.
     */
    private void showGroupList() {
        if(groupInfos.size() == 0){
            ivNoData.setVisibility(View.VISIBLE);
            lvMyGroup.setVisibility(View.GONE);
        }else{
            ivNoData.setVisibility(View.GONE);
            lvMyGroup.setVisibility(View.VISIBLE);

            myGroupListAdapter = new MyGroupListAdapter(this, groupInfos);
            myGroupListAdapter.setSelectGroupInterface(this);
            myGroupListAdapter.setMyGroupClickInterface(this);
            myGroupListAdapter.setMyGroupLongClickInterface(this);
            lvMyGroup.setFocusable(false);
            lvMyGroup.setAdapter(myGroupListAdapter);
        }

    }

    /**
     * 查询当前人员分组
     */
    private void queryAppGroup(){
        // Asks for the groups of the logged-in user, using the login system ids from Settings and
        // the user id from the app's login data.
        QueryAppGroup.QueryAppGroupRequest request =
                new QueryAppGroup.QueryAppGroupRequest(Settings.getInstance().loginSystemIds(),
                        new QueryAppGroup.QueryAppGroupParam(AppApplication.getInstance().getLoginData().getUserId()));
        // The Gson TypeToken carries the full generic type, so the reply's data is read as a list
        // of GroupInfo.
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<GroupInfo>>>(){},
                new NetWorkCallBack<OaDataV3<List<GroupInfo>>>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivNoData.setVisibility(View.VISIBLE);
                                lvMyGroup.setVisibility(View.GONE);
                                // On failure the list is hidden and the no-data image is shown.
                                Toast.makeText(MyGroupActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void success(final OaDataV3<List<GroupInfo>> object, String systemId) {
                        // Only err_code 2000 counts as success. Any other code is dropped with no
                        // message and no view change.
                        if (object.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A new list is assigned instead of clearing the old one, which
                                    // the current adapter still holds until showGroupList() swaps
                                    // it; both on the UI thread, so a tap's position indexes the
                                    // list it was shown from.
                                    groupInfos = new ArrayList<GroupInfo>();
                                    groupInfos.addAll(object.getData());
                                    showGroupList();
                                }
                            });

                        }
                    }
                });
    }

    /**
     * A type of 0 opens the dialog for a new group; any other value opens it for renaming
     * editorGroupInfo. The window size and gravity are set after show(), once the dialog has a
     * window.
     */
    private void showAddOrRenameGroupDialog(int type){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null);
        dialog = new Dialog(this, R.style.NoBGDialog);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        // With the decor padding removed, the MATCH_PARENT width set below reaches the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attr);
        etGroupName = (ClearableEditText) view.findViewById(R.id.etGroupName);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk = (Button) view.findViewById(R.id.btnOk);
        if (type==0){
            btnOk.setOnClickListener(new DialogAddOnClickListener());
        }else{
            btnOk.setOnClickListener(new DialogRenameOnClickListener());
        }
        btnCancel.setOnClickListener(new DialogAddOnClickListener());
    }

    /**
     * 新增分组
     */
    private void saveGroup(String name){
        // Only the name is sent; nothing is added locally, so the new group appears only when the
        // follow-up query returns.
        SaveGroup.SaveGroupRequest request =
                new SaveGroup.SaveGroupRequest(Settings.getInstance().loginSystemIds(),
                        new SaveGroup.SaveGroupParam(name));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>(){},
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyGroupActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void success(final OaDataV3 object, String systemId) {
                        if (object.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the reply's data as text, then reloads the list. A
                                    // reply whose err_code is not 2000 changes nothing and shows
                                    // nothing.
                                    AppApplication.getInstance().showToast(object.getData().toString());
                                    queryAppGroup();
                                }
                            });

                        }
                    }
                });
    }

    /**
     * 确认删除分组弹窗
     */
    private void confirmDelGroup() {
        // The same confirm dialog serves editor-mode deletion and long-press 删除; both paths end in
        // delGroup on 确定.
        final NormalDialog normalDialog = new NormalDialog(MyGroupActivity.this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_confirm_delgroup);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes. The selection is cleared only in
                // the success callback, so a failed delete keeps the ticked groups.
                delGroup();
                normalDialog.dismiss();
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
        normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // However the dialog closes (取消, back, a tap outside, or 确定 once the request is
                // sent), a group that long-press 删除 put in the selection (not ticked) leaves it again.
                for (int i = selectedGroupInfos.size() - 1; i >= 0; i--) {
                    if (!selectedGroupInfos.get(i).isChecked()) {
                        selectedGroupInfos.remove(i);
                    }
                }
            }
        });
    }

    /**
     * 删除分组
     */
    private void delGroup() {
        // Ids are copied here, before 确定 dismisses the dialog and its dismiss listener strips
        // unticked entries, so a group added by long-press 删除 is still in this request. Example:
        // two ticked rows plus one long-pressed group give three ids.
        List<String> groupIds = new ArrayList<String>();
        for (int i = 0; i < selectedGroupInfos.size(); i++) {
            groupIds.add(selectedGroupInfos.get(i).getId());
        }
        DelGroup.DelGroupRequest request =
                new DelGroup.DelGroupRequest(Settings.getInstance().loginSystemIds(),
                        new DelGroup.DelGroupParam(groupIds));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>(){},
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyGroupActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void success(final OaDataV3 object, String systemId) {
                        if (object.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppApplication.getInstance().showToast(object.getData().toString());
                                    // An empty selection and the editor bar shown again leave
                                    // delete mode; the reload then builds a new adapter from the
                                    // server's list.
                                    selectedGroupInfos = new ArrayList<GroupInfo>();
                                    editorLayout.setVisibility(View.VISIBLE);
                                    delLayout.setVisibility(View.GONE);
                                    queryAppGroup();
                                }
                            });

                        }
                    }
                });
    }

    /**
     * 重命名分组
     */
    private void editGroup(String groupId, String groupName){
        // Sends the id and the new name; the shown name changes only when the follow-up query
        // returns.
        EditGroup.EditGroupRequest request =
                new EditGroup.EditGroupRequest(Settings.getInstance().loginSystemIds(),
                        new EditGroup.EditGroupParam(groupId, groupName));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>(){},
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyGroupActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void success(final OaDataV3 object, String systemId) {
                        if (object.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppApplication.getInstance().showToast(object.getData().toString());
                                    queryAppGroup();
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Called by the adapter when a row's check box changes. Ticking appends the group; unticking
     * removes every entry with the same id, and i-- keeps the loop from skipping the entry that
     * shifts into the removed slot. Example: ids [a, b, a], untick a: index 0 is removed, i goes
     * back to 0 and sees b, then a at index 1 is removed, leaving [b].
     */
    @Override
    public void SelectGroupClick(GroupInfo groupInfo, int position, boolean selected) {
        if(selected){
            selectedGroupInfos.add(groupInfo);
        }else{
            if(selectedGroupInfos!=null && selectedGroupInfos.size()>0){
                for (int i = 0; i < selectedGroupInfos.size(); i++) {
                    if (selectedGroupInfos.get(i).getId().equals(groupInfo.getId())) {
                        selectedGroupInfos.remove(i--);
                    }
                }
            }
        }
        // The check flag lives on the list item so the row redraws ticked after
        // notifyDataSetChanged and cancel can clear it; position must index groupInfos as the
        // adapter shows it.
        groupInfos.get(position).setChecked(selected);
        myGroupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void MyGroupClick(GroupInfo groupInfo) {
        // Opens the group's member screen, passing its id and name as the "groupId" and
        // "groupName" extras.
        Intent intent = new Intent(this, GroupLinkManActivity.class);
        intent.putExtra("groupId", groupInfo.getId());
        intent.putExtra("groupName", groupInfo.getName());
        startActivity(intent);
    }

    @Override
    public void MyGroupLongClick(final GroupInfo groupInfo) {
        // Stored before either button can be pressed, so a rename started from this menu sends
        // this group's id.
        editorGroupInfo = groupInfo;
        final GroupEditorDialog groupEditorDialog = new GroupEditorDialog(this);
        groupEditorDialog.setRenameButton(getResources().getString(R.string.text_rename), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupEditorDialog.dismiss();
                showAddOrRenameGroupDialog(1);
            }
        });

        groupEditorDialog.setDelButton(getResources().getString(R.string.text_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupEditorDialog.dismiss();
                // The group joins the selection unticked and stays only until the confirm dialog
                // is dismissed; any rows already ticked go into the same delete request.
                selectedGroupInfos.add(groupInfo);
                confirmDelGroup();
            }
        });
    }

}
