/*
 * Lists the members of one contact group and lets the user add members or delete a chosen set of
 * them. initData takes groupId and groupName from the launching intent and calls
 * queryAppGroupFriend, whose success replaces groupFriendDataList and redraws the list. Entries to
 * delete gather in selectGroupFriendDataList, either from the checkbox callback in delete mode or
 * from a long press. confirmDelFriend asks for confirmation, and delAppGroupFriend then sends the
 * selected user ids. Adding goes through SelectLinkManDialog, whose chosen contacts become userIds
 * for saveAppGroupFriend, and a successful delete or save queries the group again.
 */
package com.zenvafen.app.linkman;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.GroupFriendListAdapter;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.DelAppGroupFriend;
import com.zenvafen.app.network.business.QueryAppGroupFriend;
import com.zenvafen.app.network.business.SaveAppGroupFriend;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupLinkManActivity extends BaseNavigationAdapterActivity implements
        GroupFriendListAdapter.GroupFriendClickInterface
        , GroupFriendListAdapter.SelectGroupFriendInterface
        , GroupFriendListAdapter.GroupFriendLongClickInterface
, SelectLinkManDialog.SelectFinishedInterface {

    /**
     * These fields are filled by ButterKnife from the ids in their annotations, not by lookups in
     * initView.
     */
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.lvGroupLinkMan)
    ListView lvGroupLinkMan;

    /**
     * editorLayout and delLayout are shown in turn. Entering delete mode hides the first and shows
     * the second, and cancel or a successful delete reverses that.
     */
    @Bind(R.id.editorLayout)
    LinearLayout editorLayout;
    @Bind(R.id.delFriendLayout)
    LinearLayout delFriendLayout;
    @Bind(R.id.addFriendLayout)
    LinearLayout addFriendLayout;
    @Bind(R.id.delLayout)
    LinearLayout delLayout;
    @Bind(R.id.cancelDelLayout)
    LinearLayout cancelDelLayout;
    @Bind(R.id.confirmDelLayout)
    LinearLayout confirmDelLayout;

    private GroupFriendListAdapter groupFriendListAdapter;
    /**
     * groupFriendDataList holds the last query result and is indexed by the positions the adapter
     * reports.
     */
    private List<QueryAppGroupFriend.GroupFriendData> groupFriendDataList = new ArrayList<>();
    /**
     * selectGroupFriendDataList holds the entries marked for deletion. It can include an entry
     * added by long press whose checked flag is not set.
     */
    private List<QueryAppGroupFriend.GroupFriendData> selectGroupFriendDataList = new ArrayList<>();

    private String groupId = "";
    private String groupName = "";

    /**
     * userIds carries the picked contacts' ids from SelectFinishedReturn to saveAppGroupFriend.
     */
    private List<String> userIds = new ArrayList<>();

    @Override
    public void initView() {

    }

    @Override
    public int intiLayout() {
        return R.layout.dialog_grouplinkman;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        setTitle(groupName);
        queryAppGroupFriend();
    }

    /**
     * 获取组联系人列表
     */
    private void queryAppGroupFriend() {
        // The request names the group by groupId, plus the logged-in systems from Settings.
        QueryAppGroupFriend.QueryAppGroupFriendRequest queryAppGroupFriendRequest =
                new QueryAppGroupFriend.QueryAppGroupFriendRequest(Settings.getInstance().loginSystemIds()
                        , new QueryAppGroupFriend.QueryAppGroupFriendParam(groupId));
        NetWorkManager.getInstance().apiV3(queryAppGroupFriendRequest
                , new TypeToken<OaDataV3<List<QueryAppGroupFriend.GroupFriendData>>>() {
                }, new NetWorkCallBack<OaDataV3<List<QueryAppGroupFriend.GroupFriendData>>>() {
                    @Override
                    public void fail(String msg) {
                        GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GroupLinkManActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<List<QueryAppGroupFriend.GroupFriendData>> data, String systemId) {
                        // A code other than 2000 leaves the shown list unchanged and shows no
                        // message.
                        if (data.getErr_code() == 2000) {
                            GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each query replaces the whole list, on the UI thread, so a
                                    // tap's position indexes the list it was shown from. A
                                    // non-empty result gets a new adapter with the three click
                                    // interfaces attached.
                                    groupFriendDataList = new ArrayList<>();
                                    groupFriendDataList.addAll(data.getData());
                                    showGroupFriendList();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 展示联系人列表
     */
    private void showGroupFriendList() {
        // An empty result shows only the no-data image and builds no new adapter.
        if (groupFriendDataList.size() == 0) {
            ivNoData.setVisibility(View.VISIBLE);
            lvGroupLinkMan.setVisibility(View.GONE);
        } else {
            ivNoData.setVisibility(View.GONE);
            lvGroupLinkMan.setVisibility(View.VISIBLE);
            groupFriendListAdapter = new GroupFriendListAdapter(this, groupFriendDataList);
            groupFriendListAdapter.setGroupFriendClickInterface(this);
            groupFriendListAdapter.setGroupFriendLongClickInterface(this);
            groupFriendListAdapter.setSelectGroupFriendInterface(this);
            lvGroupLinkMan.setAdapter(groupFriendListAdapter);
        }
    }

    @OnClick({R.id.delFriendLayout, R.id.addFriendLayout, R.id.cancelDelLayout, R.id.confirmDelLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.delFriendLayout:
                // Delete mode starts only when the group has members. setShowSelect(true) switches
                // the adapter into its selecting state before the row views are refreshed.
                if (groupFriendDataList.size() > 0) {
                    groupFriendListAdapter.setShowSelect(true);
                    groupFriendListAdapter.notifyDataSetChanged();
                    editorLayout.setVisibility(View.GONE);
                    delLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.addFriendLayout:
                // A new picker dialog is built for each tap, and its SelectFinishedReturn callback
                // drives the add request.
                SelectLinkManDialog selectLinkManDialog = new SelectLinkManDialog(this);
                selectLinkManDialog.setSelectFinishedInterface(this);
                selectLinkManDialog.show();
                break;
            case R.id.cancelDelLayout:
                // Cancel clears both the selection list and every row's checked flag, so a later
                // delete mode starts with nothing selected.
                selectGroupFriendDataList = new ArrayList<>();
                for (int i = 0; i < groupFriendDataList.size(); i++) {
                    groupFriendDataList.get(i).setChecked(false);
                }
                groupFriendListAdapter.setShowSelect(false);
                groupFriendListAdapter.notifyDataSetChanged();
                editorLayout.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                break;
            case R.id.confirmDelLayout:
                // Confirming with an empty selection only shows a hint and stays in delete mode.
                if (selectGroupFriendDataList.size() > 0) {
                    confirmDelFriend();
                } else {
                    AppApplication.getInstance().showToast(getResources()
                            .getString(R.string.hint_select_groupfriend));
                }
                break;
        }
    }

    /**
     * 删除联系人提示
     */
    private void confirmDelFriend() {
        final NormalDialog normalDialog = new NormalDialog(GroupLinkManActivity.this);//删除确认提示框
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_confirm_delgroupfriend);
        // The request is sent before the dialog is dismissed. The dismiss listener below prunes
        // unticked entries, so with the order reversed a long-pressed member would leave the
        // selection before its id was collected.
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAppGroupFriend();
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
                // sent), a member that long-press 删除 put in the selection (not ticked) leaves it again.
                for (int i = selectGroupFriendDataList.size() - 1; i >= 0; i--) {
                    // Walking backwards lets remove(i) drop an entry without skipping the one that
                    // shifts into its place.
                    if (!selectGroupFriendDataList.get(i).isChecked()) {
                        selectGroupFriendDataList.remove(i);
                    }
                }
            }
        });
    }

    /**
     * 删除组联系人
     */
    private void delAppGroupFriend() {
        // User ids are copied out at confirm time, so the request keeps them even after the
        // selection list changes.
        List<String> delUserIds = new ArrayList<>();
        for (int i = 0; i < selectGroupFriendDataList.size(); i++) {
            delUserIds.add(selectGroupFriendDataList.get(i).getUserId());
        }
        DelAppGroupFriend.DelAppGroupFriendRequest delAppGroupFriendRequest =
                new DelAppGroupFriend.DelAppGroupFriendRequest(Settings.getInstance()
                        .loginSystemIds()
                        , new DelAppGroupFriend.DelAppGroupFriendParam(delUserIds, groupId));
        // The raw OaDataV3 token parses the response without a typed payload. On success, the
        // payload's toString text is shown as the message.
        NetWorkManager.getInstance().apiV3(delAppGroupFriendRequest
                , new TypeToken<OaDataV3>() {
                }, new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GroupLinkManActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3 data, String systemId) {
                        if (data.getErr_code() == 2000) {
                            GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A successful delete clears the selection, restores the
                                    // normal button bar and reloads the group so the removed
                                    // members disappear.
                                    AppApplication.getInstance().showToast(data.getData().toString());
                                    selectGroupFriendDataList = new ArrayList<>();
                                    editorLayout.setVisibility(View.VISIBLE);
                                    delLayout.setVisibility(View.GONE);
                                    queryAppGroupFriend();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 添加组联系人
     */
    private void saveAppGroupFriend() {
        // SelectFinishedReturn, the only caller, sets userIds just before this runs.
        SaveAppGroupFriend.SaveAppGroupFriendRequest saveAppGroupFriendRequest =
                new SaveAppGroupFriend.SaveAppGroupFriendRequest(Settings.getInstance()
                        .loginSystemIds()
                        , new SaveAppGroupFriend.SaveAppGroupFriendParam(userIds, groupId));
        NetWorkManager.getInstance().apiV3(saveAppGroupFriendRequest
                , new TypeToken<OaDataV3>() {
                }, new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GroupLinkManActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3 data, String systemId) {
                        if (data.getErr_code() == 2000) {
                            GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A successful save reloads the group so the added members
                                    // appear.
                                    AppApplication.getInstance().showToast(data.getData().toString());
                                    queryAppGroupFriend();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void GroupFriendClick(int position, QueryAppGroupFriend.GroupFriendData groupFriendData) {
        // Opens the tapped member's details, passing the user id under the targetUserId key.
        Intent intent = new Intent(this,LinkManDetailsActivity.class);
        intent.putExtra("targetUserId",groupFriendData.getUserId());
        startActivity(intent);
    }

    @Override
    public void GroupFriendLongClick(int position, QueryAppGroupFriend.GroupFriendData groupFriendData) {
        // Choosing 删除 adds the entry to the same selection that delete mode uses. A delete
        // confirmed from this dialog therefore also removes anything already checked.
        final GroupEditorDialog groupEditorDialog = new GroupEditorDialog(this);
        // A single member is offered only the delete button; the rename button is hidden.
        groupEditorDialog.hideRenameButton();
        groupEditorDialog.setDelButton(getResources().getString(R.string.text_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupEditorDialog.dismiss();
                // The long-pressed entry joins the selection unticked, so the dismiss listener in
                // confirmDelFriend removes it again if the delete is not confirmed. If that member
                // is already ticked, the list then holds it twice, and its id appears twice in the
                // delete request.
                selectGroupFriendDataList.add(groupFriendData);
                confirmDelFriend();
            }
        });
    }

    @Override
    public void SelectGroupFriendClick(QueryAppGroupFriend.GroupFriendData groupFriendData, int position, boolean isSelect) {
        // A tick appends the entry. An untick removes every entry with the same user id, comparing
        // ids rather than objects.
        if (isSelect) {
            selectGroupFriendDataList.add(groupFriendData);
        } else {
            if (selectGroupFriendDataList != null && selectGroupFriendDataList.size() > 0) {
                for (int i = 0; i < selectGroupFriendDataList.size(); i++) {
                    if (selectGroupFriendDataList.get(i).getUserId().equals(groupFriendData.getUserId())) {
                        // remove(i--) keeps the index on the element that shifted into the removed
                        // slot.
                        selectGroupFriendDataList.remove(i--);
                    }
                }
            }
        }
        // The row's own checked flag is set as well; the dismiss listener in confirmDelFriend
        // reads it to tell ticked entries from long-pressed ones.
        groupFriendDataList.get(position).setChecked(isSelect);
        groupFriendListAdapter.notifyDataSetChanged();
    }

    @Override
    public void SelectFinishedReturn(List<LinkManInfo> selectLinkMans) {
        // userIds is replaced by the picked contacts' ids. For example, two picked contacts give a
        // two-id add request for this group, and an empty pick still sends a request with no ids.
        userIds = new ArrayList<>();
        for (int i = 0; i < selectLinkMans.size(); i++) {
            userIds.add(selectLinkMans.get(i).getUserId());
        }
        saveAppGroupFriend();
    }
}
