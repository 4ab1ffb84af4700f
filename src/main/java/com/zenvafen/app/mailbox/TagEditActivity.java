/*
 * Screen for creating or editing a mail tag. The "Edit" intent extra chooses the mode: "1" loads
 * tagId, name and color for editing, and "0" starts a new tag. Taps on the color grid store the
 * chosen color and mark it in TagColorAdapter. The OK action checks that the name and color are
 * not blank, then calls TagUpdate or TagSave. Both post through NetWorkManager and finish the
 * screen only when err_code is 2000.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.zenvafen.app.mailbox.adapters.TagColorAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.TagSave;
import com.zenvafen.app.network.business.mail.TagUpdate;
import com.zenvafen.app.network.data.OaDataV3;

public class TagEditActivity extends BaseActivity {
    @Bind(R.id.ivBack) ImageView ivBack;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.tvOk) TextView tvOk;
    @Bind(R.id.etName)
    TextView etName;
    @Bind(R.id.gvColor)
    GridView gvColor;

    /**
     * "1" means edit and "0" means create. Any other value passes validation in checkTagInfo but
     * sends no request.
     */
    private String Edit = "";
    private String tagId = "";
    private String name = "";
    /**
     * Starts empty. It is filled from the intent when editing, or by a grid tap. checkTagInfo
     * rejects it while it is empty.
     */
    private String color = "";

    @OnClick({R.id.ivBack, R.id.tvOk})
    void click(View view){
        switch (view.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvOk:
                checkTagInfo();
                break;
            default:break;
        }
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_tagedit;
    }

    @Override
    public void initView() {
        // The title and the name field change only in edit mode. In create mode tagId, name and
        // color keep their empty defaults.
        Intent intent = getIntent();
        Edit = intent.getStringExtra("Edit");
        if(Edit.equals("1")){
            tvTitle.setText("编辑标签");
            tagId = intent.getStringExtra("tagId");
            name = intent.getStringExtra("name");
            color = intent.getStringExtra("color");
            etName.setText(name);
        }
    }


    @Override
    public void initData() {
        // The adapter receives the current color as its starting value. Each tap moves the
        // selection and reads the picked color back from the adapter as a String.
        final TagColorAdapter tagColorAdapter = new TagColorAdapter(this, color);
        gvColor.setAdapter(tagColorAdapter);
        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tagColorAdapter.setSelectPos(position);
                color = (String)tagColorAdapter.getItem(position);
            }
        });
    }

    /**
     * Checks the name, then the color, and stops with a toast at the first blank one. Only then
     * does it choose an update or a save from Edit.
     */
    private void checkTagInfo() {

        if(TextUtils.isEmpty(etName.getText().toString().trim())){
            AppApplication.getInstance().showToast("请输入标签名称");
            return;
        }

        if(TextUtils.isEmpty(color)){
            AppApplication.getInstance().showToast("请选择标签颜色");
            return;
        }

        if(Edit.equals("1")) TagUpdate();
        else if(Edit.equals("0")) TagSave();
    }

    /**
     * The create request carries the user id, the trimmed name and the color, but no tag id.
     */
    protected void TagSave() {
        TagSave.TagSaveRequest tagSaveRequest = new TagSave.TagSaveRequest(Settings.getInstance().loginSystemIds(),
                new TagSave.TagSaveParam(AppApplication.getInstance().getLoginData().getUserId(),
                        etName.getText().toString().trim(),
                        color));
        NetWorkManager.getInstance().apiV3(tagSaveRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3 result, String msg) {
                // Any other err_code leaves the screen open with no message. fail shows the error
                // text through runOnUiThread.
                if (result.getErr_code() == 2000){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast("添加成功！");
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as TagSave, but the request also carries tagId so the existing tag is changed. The
     * success handling and toast text are identical.
     */
    protected void TagUpdate() {
        TagUpdate.TagUpdateRequest tagUpdateRequest = new TagUpdate.TagUpdateRequest(Settings.getInstance().loginSystemIds(),
                new TagUpdate.TagUpdateParam(AppApplication.getInstance().getLoginData().getUserId(),
                        tagId,
                        etName.getText().toString().trim(),
                        color));
        NetWorkManager.getInstance().apiV3(tagUpdateRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3 result, String msg) {
                if (result.getErr_code() == 2000){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast("添加成功！");
                            finish();
                        }
                    });
                }
            }
        });
    }

}
