/*
 * Moves the mails whose ids arrive in the mailboxIds extra into a chosen folder: one of four fixed
 * system folders, or a custom folder loaded from the server. A click on a folder row sets the
 * shared type and folderId fields, then MoveTo sends them with the ids and closes the screen on a
 * 2000 reply. An edit toggle hides the system list and makes custom rows open FolderEditActivity
 * for renaming, while deletes come back from MineFileListAdapter through DelFolder and then
 * RemoveFolder. getFolder reloads the custom list after a delete and whenever the activity
 * restarts, so changes made in the editor appear on return.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import com.zenvafen.app.data.FolderInfo;
import com.zenvafen.app.mailbox.adapters.MailFileMenuListAdapter;
import com.zenvafen.app.mailbox.adapters.MineFileListAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.Folder;
import com.zenvafen.app.network.business.mail.FolderRemove;
import com.zenvafen.app.network.business.mail.Move;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class MoveToActivity extends BaseActivity implements MineFileListAdapter.DelFolderInterface {
    @Bind(R.id.tvMailFileTitle)
    TextView tvMailFileTitle;
    @Bind(R.id.lvMailFile)
    ListViewForScrollView lvMailFile;
    @Bind(R.id.lvMineFile)
    ListViewForScrollView lvMineFile;
    @Bind(R.id.tvEdit)
    TextView tvEdit;
    @Bind(R.id.addFolderLayout)
    LinearLayout addFolderLayout;
    @Bind(R.id.ivBack)
    ImageView ivBack;

    /**
     * Ids of the mails to move, read from the intent's serializable extra and sent with every move
     * request.
     */
    private ArrayList<String> mailboxIds;

    private MailFileMenuListAdapter mailFileListAdapter;
    private MineFileListAdapter mineFileListAdapter;
    /**
     * Edit-mode flag; toggled by tvEdit, passed to the custom-folder adapter, and applied again
     * whenever that adapter is rebuilt.
     */
    private boolean isEdit = false;

    private String selectType = "";//系统文件菜单名称

    private int selectIndex = -1;

    /**
     * Replaced with a new list on each successful getFolder; row clicks index into it by position,
     * which matches the adapter built over this same list.
     */
    private List<FolderInfo> folderInfos;


    @OnClick({R.id.addFolderLayout, R.id.tvEdit, R.id.ivBack})
    void click(View view) {
        switch (view.getId()) {
            case R.id.addFolderLayout://新建文件夹
                Intent intent = new Intent(this, FolderEditActivity.class);
                // A new folder always opens the editor in add mode; rename goes through a folder row.
                intent.putExtra("edit", false);
                startActivity(intent);
                break;
            case R.id.tvEdit://编辑文件夹
                // Leaving edit mode shows the system folder list again; entering it hides that
                // list, so in edit mode only the custom folders are on screen.
                if (isEdit) {
                    isEdit = false;
                    tvEdit.setText("编辑");
                    tvMailFileTitle.setVisibility(View.VISIBLE);
                    lvMailFile.setVisibility(View.VISIBLE);
                    mineFileListAdapter.refreshData(isEdit);
                } else {
                    isEdit = true;
                    tvEdit.setText("完成");
                    tvMailFileTitle.setVisibility(View.GONE);
                    lvMailFile.setVisibility(View.GONE);
                    mineFileListAdapter.refreshData(isEdit);
                }

                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_moveto;
    }

    @Override
    public void initView() {
        //邮件箱文件夹列表
        showMailFile();

        //获取自定义文件夹
        getFolder();

    }

    @Override
    public void initData() {
        mailboxIds = (ArrayList) getIntent().getSerializableExtra("mailboxIds");
    }

    private void showMailFile() {
        int[] iconIds = {R.mipmap.ic_mail_box_blue, R.mipmap.ic_mail_sent_blue,
                R.mipmap.ic_mail_trash_gray, R.mipmap.ic_mail_spam_gray};
        int[] titleStrIds = {R.string.text_inbox, R.string.text_sent,
                R.string.text_trash, R.string.text_spam};

        /*selectType:选中项为SelectType且索引值为selectIndex的item以选择状态显示
        * selectIndex:为-1时所有item都未选中*/
        mailFileListAdapter = new MailFileMenuListAdapter(this, iconIds, titleStrIds, selectType, selectIndex);
        lvMailFile.setAdapter(mailFileListAdapter);
        lvMailFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to the type code the move request sends: 0 to 1, 1 to 3, 2 to
                // 4, 3 to 5. Only type is set here; custom folders use type 0 together with a
                // folderId.
                switch (position) {
                    case 0://收件箱
                        type = "1";
                        MoveTo();
                        break;
                    case 1://发件箱
                        type = "3";
                        MoveTo();
                        break;
                    case 2://回收站
                        type = "4";
                        MoveTo();

                        break;
                    case 3://垃圾箱
                        type = "5";
                        MoveTo();

                        break;
                }

            }
        });
    }


    /**
     * 获取自定义文件夹
     */
    protected void getFolder() {

        Folder.FolderRequest folderRequest = new Folder.FolderRequest(Settings.getInstance().loginSystemIds(),
                new Folder.FolderParam(AppApplication.getInstance().getLoginData().getUserId()));

        NetWorkManager.getInstance().apiV3(folderRequest, new TypeToken<OaDataV3<List<FolderInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<FolderInfo>>>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoveToActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3<List<FolderInfo>> result, String message) {
                // Only a 2000 reply rebuilds the list; other codes leave the current list and
                // adapter in place.
                if (result.getErr_code() == 2000) {
                    folderInfos = new ArrayList<>();
                    folderInfos.addAll(result.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMineFileList();
                        }
                    });
                }

            }
        });

    }

    private void showMineFileList() {
        // A new adapter is made on each load, so the refreshData(isEdit) call right after it keeps
        // edit mode in effect across a reload triggered by a delete or a restart.
        mineFileListAdapter = new MineFileListAdapter(this, folderInfos, selectType, selectIndex);
        mineFileListAdapter.setDelFolderInterface(this);
        lvMineFile.setAdapter(mineFileListAdapter);
        mineFileListAdapter.refreshData(isEdit);

        lvMineFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a row opens the editor with edit set to true plus the folder's id
                // and name; otherwise the row is a move target, sent as type 0 with that folder's
                // id.
                if (isEdit) {
                    Intent intent = new Intent(MoveToActivity.this, FolderEditActivity.class);
                    intent.putExtra("edit", isEdit);
                    intent.putExtra("folderId", folderInfos.get(position).getId());
                    intent.putExtra("folderName", folderInfos.get(position).getName());
                    startActivity(intent);
                } else {
                    type = "0";
                    folderId = folderInfos.get(position).getId();
                    MoveTo();
                }
            }
        });
    }

    /**
     * Shared by the click handlers and MoveTo: a handler must set them before calling MoveTo,
     * which reads them when building the request. Example: tapping the second custom folder sets
     * type to 0 and folderId to that folder's id.
     */
    private String type = "";
    private String folderId = "";

    protected void MoveTo() {
        Move.MoveRequest moveRequest = new Move.MoveRequest(Settings.getInstance().loginSystemIds(),
                new Move.MoveParam(AppApplication.getInstance().getLoginData().getUserId(), mailboxIds, type, folderId));
        NetWorkManager.getInstance().apiV3(moveRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().showToast(msg);
                    }
                });
            }

            @Override
            public void success(OaDataV3 result, String message) {
                // On 2000 the screen closes after the toast; on any other code it stays open with
                // no message, and the user can pick another folder.
                if (result.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast("移动成功!");
                            finish();
                        }
                    });
                }
            }
        });
    }


    /**
     * Runs when returning from a stopped state, such as after FolderEditActivity finishes, so
     * folders added or renamed there show up; the request only starts here, and the list updates
     * when the reply arrives.
     */
    @Override
    protected void onRestart() {
        getFolder();
        super.onRestart();
    }

    /**
     * 删除文件夹
     */
    protected void RemoveFolder(final FolderInfo info) {

        // Only the folder's id is sent; the FolderInfo stays in folderInfos until getFolder
        // replaces the list after a successful delete.
        FolderRemove.FolderRemoveRequest folderRemoveRequest = new FolderRemove.FolderRemoveRequest(Settings.getInstance().loginSystemIds(),
                new FolderRemove.FolderRemoveParam(AppApplication.getInstance().getLoginData().getUserId(), info.getId()));

        NetWorkManager.getInstance().apiV3(folderRemoveRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoveToActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3 result, String message) {
                if (result.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast("删除成功！");
                            // Reloading rebuilds the adapter so the deleted row disappears, and
                            // edit mode is kept because showMineFileList applies isEdit again.
                            getFolder();
                        }

                    });
                }
            }
        });
    }


    /**
     * Called by MineFileListAdapter through DelFolderInterface. The confirm button dismisses the
     * dialog and then calls RemoveFolder; cancel only dismisses it, so no request is sent.
     */
    @Override
    public void DelFolder(final FolderInfo folderInfo) {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_del_folder);
        normalDialog.setPositiveButton(this.getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                RemoveFolder(folderInfo);
            }
        });
        normalDialog.setNegativeButton(this.getResources().getString(R.string.btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                    }
                });
    }
}
