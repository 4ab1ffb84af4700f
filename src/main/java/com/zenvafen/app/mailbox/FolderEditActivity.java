/*
 * Creates a new mail folder or renames an existing one, depending on the "edit" boolean extra that
 * initData reads. In edit mode the "folderId" and "folderName" extras fill the id and the text
 * box, and the OK button sends FolderUpdate with that id; otherwise it sends FolderSave with the
 * name only. Both requests carry the trimmed name and the logged-in user's id, and close the
 * screen once the response has err_code 2000.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.FolderSave;
import com.zenvafen.app.network.business.mail.FolderUpdate;
import com.zenvafen.app.network.data.OaDataV3;

public class FolderEditActivity extends BaseActivity {
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.btnOk)
    TextView btnOk;
    @Bind(R.id.etFolderName)
    EditText etFolderName;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    private boolean isEdit = false;//当前是编辑还是新增
    private String folderId = "";//修改哪一项的id，如果是新增，则id为空

    @OnClick({R.id.ivBack, R.id.btnOk})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                //返回按钮
                finish();
                break;

            case R.id.btnOk:

                // The text is trimmed before the emptiness check, so a name of only spaces such as
                // "  " also shows the toast and sends nothing.
                if (TextUtils.isEmpty(etFolderName.getText().toString().trim())) {
                    AppApplication.getInstance().showToast("文件夹名称不能为空");
                } else {
                    if (isEdit) {
                        //根据id修改
                        UpdateFolder();
                    } else {
                        //添加
                        addFolder();
                    }
                }

                break;
        }
    }


    @Override
    public void initView() {
        // Title for adding; initData overwrites it when the edit extra is true.
        tvTitle.setText(getResources().getString(R.string.text_addfolder));

    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // A missing extra reads as false, which means add mode.
        isEdit = intent.getBooleanExtra("edit", false);
        if (isEdit) {
            //编辑文件夹
            tvTitle.setText("修改文件夹");
            // The id and the current name come from the launching intent; the name is put in the
            // box so the user edits it in place.
            folderId = intent.getStringExtra("folderId");
            etFolderName.setText(intent.getStringExtra("folderName"));
        }

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_addfolder;
    }


    /**
     * 新增文件夹
     */
    protected void addFolder() {
        // The name is trimmed again here, so the value sent is the same one that passed the
        // emptiness check.
        FolderSave.FolderSaveRequest request = new FolderSave.FolderSaveRequest(Settings.getInstance().loginSystemIds(), new FolderSave.FolderSaveParam(AppApplication.getInstance().getLoginData().getUserId(), etFolderName.getText().toString().trim()));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void success(OaDataV3 response, String message) {
                        // Only 2000 shows the toast and closes the screen; other codes leave it
                        // open with no message.
                        if (response.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppApplication.getInstance().showToast("添加成功！");
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FolderEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * 修改文件夹
     */
    protected void UpdateFolder() {
        // Same shape as the add request, plus folderId, which selects the folder to rename.
        FolderUpdate.FolderUpdateRequest request = new FolderUpdate.FolderUpdateRequest(Settings.getInstance().loginSystemIds(), new FolderUpdate.FolderUpdateParam(AppApplication.getInstance().getLoginData().getUserId(), etFolderName.getText().toString().trim(), folderId));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void success(OaDataV3 response, String message) {
                        // As with adding, only 2000 closes the screen; any other code keeps the
                        // screen open.
                        if (response.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppApplication.getInstance().showToast("修改成功！");
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(final String msg) {
                        // Failures keep the screen open with the typed name, so the user can tap
                        // OK again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FolderEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }


}
