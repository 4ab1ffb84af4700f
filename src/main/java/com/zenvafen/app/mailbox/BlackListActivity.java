/*
 * Shows the logged-in user's mail blacklist, lets the user tick rows to remove them, and lets the
 * user pick contacts to add. Every change is sent through the V3 network API, and on err_code 2000
 * the list is reloaded by getBlackList, which rebuilds the adapter through showBlackList. The
 * userIds list is shared scratch state: BlackManClick fills it with ticked blacklist ids in edit
 * mode, SelectFinishedReturn replaces it with picked contact ids before addBlackList, and the add
 * and remove success paths both reset it to empty. Network callbacks touch views only inside
 * runOnUiThread.
 */
package com.zenvafen.app.mailbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.BlackListInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.mailbox.adapters.BlackListAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.BlackList;
import com.zenvafen.app.network.business.mail.BlackListRemove;
import com.zenvafen.app.network.business.mail.BlackListSave;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity implements BlackListAdapter.SelectBlackManInterface, SelectLinkManDialog.SelectFinishedInterface {

    /**
     * Toggles edit mode; while editing it shows the delete label with the number of ticked ids,
     * e.g. text_del followed by "(3)".
     */
    @Bind(R.id.tvEdit)
    TextView tvEdit;
    @Bind(R.id.lvBlackList)
    ListViewForScrollView lvBlackList;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.addBlackListLayout)
    LinearLayout addBlackListLayout;

    /**
     * True while rows can be ticked; it is flipped by the tvEdit click and cleared after a
     * successful removal.
     */
    private boolean isEdit = false;
    /**
     * Ids sent with the next save or remove request; the same list carries ticked blacklist ids
     * for removal and picked contact ids for adding.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Rows shown by the current adapter; each load replaces it with a new list, and the pos passed
     * to BlackManClick indexes into it.
     */
    private List<BlackListInfo> blackLinkManInfos = new ArrayList<>();
    /**
     * Recreated on every showBlackList call, so any reference to it must be read again after a
     * reload.
     */
    private BlackListAdapter blackListAdapter;

    @OnClick({R.id.tvEdit, R.id.ivBack, R.id.addBlackListLayout})
    void click(View view) {

        switch (view.getId()) {

            case R.id.ivBack:
                //返回
                finish();
                break;

            case R.id.tvEdit:
                //编辑
                if (isEdit) {
                    if (userIds.size() > 0) {

                        final NormalDialog normalDialog = new NormalDialog(this);
                        normalDialog.setTitle(R.string.text_hint);
                        normalDialog.setMessage(R.string.hint_removeblacklist);
                        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismiss first so the dialog is gone before the request starts,
                                // whatever its outcome.
                                normalDialog.dismiss();
                                removeBlackList();
                            }
                        });
                        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                normalDialog.dismiss();
                            }
                        });

                    } else {
                        // Nothing ticked, so edit mode is left without any request.
                        isEdit = false;
                        tvEdit.setText(R.string.text_edit);
                        blackListAdapter.isEditBlackList(isEdit);
                    }
                } else {
                    // Entering edit mode; the count in the label is taken from userIds as it
                    // stands at this moment.
                    isEdit = true;
                    tvEdit.setText(getResources().getString(R.string.text_del) + "(" + userIds.size() + ")");
                    blackListAdapter.isEditBlackList(isEdit);
                }


                break;

            case R.id.addBlackListLayout:
                //添加黑名单
                SelectLinkManDialog selectLinkManDialog = new SelectLinkManDialog(BlackListActivity.this);
                selectLinkManDialog.setSelectFinishedInterface(this);
                selectLinkManDialog.show();
                break;

        }
    }


    @Override
    public void initView() {
        // An empty list until the first load comes in, so edit mode works even if that load fails.
        showBlackList();
    }

    @Override
    public void initData() {
        getBlackList();

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_blacklist;
    }


    /**
     * 获取黑名单
     */
    protected void getBlackList() {
        // The request carries loginSystemIds, and its param carries the logged-in user's id, so
        // only that user's blacklist is returned.
        BlackList.BlackListRequest request = new BlackList.BlackListRequest(Settings.getInstance().loginSystemIds(), new BlackList.BlackListParam(AppApplication.getInstance().getLoginData().getUserId()));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3<List<BlackListInfo>>>() {
                },
                new NetWorkCallBack<OaDataV3<List<BlackListInfo>>>() {
                    @Override
                    public void success(final OaDataV3<List<BlackListInfo>> response, String message) {
                        // Only err_code 2000 replaces the rows; any other code keeps the current
                        // list and shows nothing to the user.
                        if (response.getErr_code() == 2000) {
                            // The rows and the adapter are swapped together on the UI thread, so a
                            // tick never indexes a list the adapter does not show.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    blackLinkManInfos = new ArrayList<>();
                                    blackLinkManInfos.addAll(response.getData());
                                    showBlackList();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(final String msg) {
                        // Failure text is shown as a toast; the list already on screen stays as it
                        // is.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BlackListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * 展示黑名单
     */
    private void showBlackList() {
        // A new adapter is built over the current rows instead of notifying the old one; it
        // reports ticks back through BlackManClick because this activity is set as its listener.
        blackListAdapter = new BlackListAdapter(BlackListActivity.this, blackLinkManInfos);
        blackListAdapter.setSelectBlackManInterface(this);
        lvBlackList.setAdapter(blackListAdapter);
    }

    /**
     * 删除黑名单
     */

    protected void removeBlackList() {
        // Sends the ticked blacklist ids held in userIds together with the owner's user id.
        BlackListRemove.BlackListRemoveRequest request = new BlackListRemove.BlackListRemoveRequest(Settings.getInstance().loginSystemIds(), new BlackListRemove.BlackListRemoveParam(AppApplication.getInstance().getLoginData().getUserId(), userIds));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void success(OaDataV3 response, String message) {
                        // On 2000 the screen leaves edit mode, empties userIds and reloads; other
                        // codes leave edit mode and the ticks as they are.
                        if (response.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppApplication.getInstance().showToast("删除成功！");
                                    isEdit = false;
                                    tvEdit.setText(R.string.text_edit);
                                    blackListAdapter.isEditBlackList(isEdit);
                                    // Emptied before the reload so the removed ids are not sent
                                    // again and the next edit label starts from zero.
                                    userIds = new ArrayList<>();
                                    getBlackList();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BlackListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }


    /**
     * 添加黑名单
     */
    protected void addBlackList() {

        // Sends the contact user ids collected by SelectFinishedReturn as the entries to add.
        BlackListSave.BlackListSaveRequest request = new BlackListSave.BlackListSaveRequest(Settings.getInstance().loginSystemIds(), new BlackListSave.BlackListSaveParam(AppApplication.getInstance().getLoginData()
                .getUserId(), userIds));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void success(OaDataV3 response, String message) {
                        if (response.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppApplication.getInstance().showToast("添加成功！");
                                    // Reset before reloading so the added contact ids do not carry
                                    // over into a later edit or delete.
                                    userIds = new ArrayList<>();
                                    getBlackList();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BlackListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void SelectFinishedReturn(List<LinkManInfo> linkManInfos) {
        // The list is replaced, not appended to, so any ids ticked earlier are dropped before the
        // add request; e.g. picking two contacts sends exactly those two user ids.
        userIds = new ArrayList<>();

        for (int i = 0; i < linkManInfos.size(); i++) {
            userIds.add(linkManInfos.get(i).getUserId());
        }
        addBlackList();
    }

    /**
     * 编辑黑名单监听回调
     *
     * @param blackListInfo
     * @param pos
     */
    @Override
    public void BlackManClick(BlackListInfo blackListInfo, int pos, boolean isSelected) {
        // A tick appends the row's blacklist user id; an untick removes matching entries from
        // userIds.
        if (isSelected) {
            userIds.add(blackListInfo.getBlackUserId());
        } else {
            if (userIds != null && userIds.size() > 0) {
                for (int i = 0; i < userIds.size(); i++) {
                    if (userIds.get(i).equals(blackListInfo.getBlackUserId())) {
                        userIds.remove(i);
                    }
                }
            }
        }
        // The selected flag is stored on the row itself, and pos must index blackLinkManInfos, the
        // list the current adapter was built on.
        blackLinkManInfos.get(pos).setSelected(isSelected);
        blackListAdapter.notifyDataSetChanged();
        // Label follows the tick count, e.g. after ticking two rows it reads text_del followed by
        // "(2)".
        tvEdit.setText(getResources().getString(R.string.text_del) + "(" + userIds.size() + ")");
    }
}
