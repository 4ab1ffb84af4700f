/*
 * Lets the user pick tags for one mail message and manage the user's own tag list. The launching
 * intent supplies the message id and the mail's current tags. initData fetches all tags, and
 * showTagList marks the rows whose ids match the mail's tags, then keeps selectedTagInfos in step
 * with list taps. Edit mode changes row taps from toggling the selection to opening
 * TagEditActivity, and the adapter's delete callback confirms, removes the tag and fetches the
 * list again. Ok sends the selected ids for the message and closes on success; every success
 * callback acts only on error code 2000 and touches views through runOnUiThread.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.TagInfo;
import com.zenvafen.app.mailbox.adapters.TagSelectAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.MessageTagSave;
import com.zenvafen.app.network.business.mail.Tag;
import com.zenvafen.app.network.business.mail.TagChange;
import com.zenvafen.app.network.business.mail.TagRemove;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's DelTagInterface, so a row's delete action comes back here through
 * DelTag.
 */
public class TagSelectActivity extends BaseActivity implements TagSelectAdapter.DelTagInterface {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvEdit)
    TextView tvEdit;
    @Bind(R.id.btnOk)
    Button btnOk;
    @Bind(R.id.addTagLayout)
    LinearLayout addTagLayout;
    @Bind(R.id.lvTag)
    ListViewForScrollView lvTag;
    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @Bind(R.id.tvTagCount)
    TextView tvTagCount;
    /**
     * Reused for each launch of TagEditActivity, and separate from the local intent read in
     * initView.
     */
    private Intent intent;
    /**
     * All of the user's tags as last fetched; each successful getTag replaces it with a new list,
     * so rows and selection never hold objects from an older fetch.
     */
    private List<TagInfo> tagInfos;
    /**
     * True while the list is in edit mode, where taps open the tag editor and the bottom bar and
     * add row are hidden.
     */
    private boolean isEdit = false;
    private TagSelectAdapter tagSelectAdapter;
    /**
     * Starts from the mail's current tags (pre-marked in showTagList) and follows the list taps.
     * The "Ok" button checks and sends this list.
     */
    private List<TagInfo> selectedTagInfos = new ArrayList<>();
    /**
     * Id of the mail being tagged, read from the "messageId" extra and sent with the Ok request.
     */
    private String messageId = "";
    /**
     * The mail's tags as passed in the "tags" extra; only their ids are used, to pre-mark rows
     * each time the list is shown.
     */
    private ArrayList<MailListInfo.Tag> tags = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_selecttag;
    }

    @Override
    public void initView() {
        // Both extras are read once, so every later fetch re-marks rows against this same
        // launch-time tags list.
        Intent intent = getIntent();
        messageId = intent.getStringExtra("messageId");
        tags = (ArrayList<MailListInfo.Tag>) intent.getSerializableExtra("tags");
    }

    @Override
    public void initData() {
        // Also reached from onRestart, so each return to this screen fetches the list again.
        getTag();
    }

    @OnClick({R.id.tvEdit, R.id.btnOk, R.id.ivBack, R.id.addTagLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvEdit:
                // Toggles edit mode. Entering it relabels the button and hides the bottom bar and
                // the add row; leaving it shows them again. The adapter gets the new flag either
                // way.
                if (isEdit) {
                    isEdit = false;
                    tvEdit.setText("编辑");
                    bottomLayout.setVisibility(View.VISIBLE);
                    addTagLayout.setVisibility(View.VISIBLE);
                    tagSelectAdapter.refreshData(isEdit);
                } else {
                    isEdit = true;
                    tvEdit.setText("完成");
                    bottomLayout.setVisibility(View.GONE);
                    addTagLayout.setVisibility(View.GONE);
                    tagSelectAdapter.refreshData(isEdit);
                }
                break;
            case R.id.btnOk:
                // An empty selection is refused with a toast, so TagChange always sends at least
                // one id.
                if (selectedTagInfos.size() > 0) {
                    TagChange();
                } else {
                    AppApplication.getInstance().showToast("请先添加标签！");
                }
                break;
            case R.id.addTagLayout:
                // Edit "0" opens the editor for a new tag; the list is fetched again by onRestart
                // when this screen comes back.
                intent = new Intent(this, TagEditActivity.class);
                intent.putExtra("Edit", "0");
                startActivity(intent);
                break;
        }
    }


    /**
     * 获取标签列表
     */
    protected void getTag() {
        // Requests the logged-in user's tags. The callbacks hand view work to runOnUiThread before
        // touching any view.
        Tag.TagRequest tagRequest = new Tag.TagRequest(Settings.getInstance().loginSystemIds(), new Tag.TagParam(AppApplication.getInstance().getLoginData().getUserId()));
        NetWorkManager.getInstance().apiV3(tagRequest, new TypeToken<OaDataV3<List<TagInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<TagInfo>>>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3<List<TagInfo>> object, String type) {
                // Any other code is dropped without a message, which leaves the old list on
                // screen.
                if (object.getErr_code() == 2000) {
                    // A fresh list is built so that showTagList works only on objects from this
                    // response.
                    tagInfos = new ArrayList<>();
                    tagInfos.addAll(object.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTagList();
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示标签列表
     */
    private void showTagList() {
        // With no tags, the Edit button is dimmed and disabled over an empty list.
        if (tagInfos.size() > 0) {
            tvEdit.setTextColor(getResources().getColor(R.color.white));
            tvEdit.setEnabled(true);
            // Rows are matched by id, so the pre-marking works on the newly fetched TagInfo
            // objects, and the marked rows make up the selection the label counts.
            selectedTagInfos = new ArrayList<>();
            // Example: mail tags with ids A and C, checked against fetched A, B and C, mark the A
            // and C rows, so the label reads 2.
            if (tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    for (int j = 0; j < tagInfos.size(); j++) {
                        if (tags.get(i).getId().equals(tagInfos.get(j).getId())) {
                            tagInfos.get(j).setSelect(true);
                            selectedTagInfos.add(tagInfos.get(j));
                        }
                    }
                }
            }
            tvTagCount.setText("已选择：" + selectedTagInfos.size() + "个标签");
            // A new adapter is made on each fetch with the current edit flag, and this activity
            // becomes its delete listener.
            tagSelectAdapter = new TagSelectAdapter(this, tagInfos, isEdit);
            tagSelectAdapter.setDelTagInterface(this);
            lvTag.setAdapter(tagSelectAdapter);

            lvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In edit mode a tap opens the editor with Edit "1" and the row's id, name and
                    // color, and leaves the selection unchanged.
                    if (isEdit) {
                        intent = new Intent(TagSelectActivity.this, TagEditActivity.class);
                        intent.putExtra("Edit", "1");
                        intent.putExtra("tagId", tagInfos.get(position).getId());
                        intent.putExtra("name", tagInfos.get(position).getName());
                        intent.putExtra("color", tagInfos.get(position).getColor());
                        startActivity(intent);
                    } else {
                        // Entries with the tapped id are dropped first, then the row's flag is
                        // flipped. A selected row ends unflagged and out of the list, and an
                        // unselected row is flagged and appended. Example: with A and C selected,
                        // tapping C leaves [A] and the label reads 1; tapping B then gives [A, B]
                        // and the label reads 2.
                        for (int i = 0; i < selectedTagInfos.size(); i++) {
                            if (tagInfos.get(position).getId().equals(selectedTagInfos.get(i).getId())) {
                                selectedTagInfos.remove(i);
                            }
                        }
                        if (tagInfos.get(position).isSelect()) {
                            tagInfos.get(position).setSelect(false);
                        } else {
                            tagInfos.get(position).setSelect(true);
                            selectedTagInfos.add(tagInfos.get(position));
                        }

                        tagSelectAdapter.notifyDataSetChanged();
                        tvTagCount.setText("已选择：" + selectedTagInfos.size() + "个标签");
                    }
                }
            });
        } else {
            // No tags left: leave edit mode (its bars come back) and show the empty list.
            if (isEdit) {
                click(tvEdit);
            }
            // tagSelectAdapter is not replaced here, so it still points to the adapter of the last
            // non-empty list.
            lvTag.setAdapter(new TagSelectAdapter(this, tagInfos, isEdit));
            tvEdit.setTextColor(getResources().getColor(R.color.easyCheckColor));
            tvEdit.setEnabled(false);
        }
    }


    /**
     * 删除标签
     */
    protected void deleteTag(TagInfo tagInfo) {
        // Deletes the tag for the user by its id. The mail's selection is rebuilt by the fetch
        // that follows a success.
        TagRemove.TagRemoveRequest tagRemoveRequest = new TagRemove.TagRemoveRequest(Settings.getInstance().loginSystemIds(), new TagRemove.TagRemoveParam(AppApplication.getInstance().getLoginData().getUserId(), tagInfo.getId()));
        NetWorkManager.getInstance().apiV3(tagRemoveRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3 object, String type) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TagSelectActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            // The selection is emptied and the count shows 0 until getTag returns.
                            // showTagList then rebuilds the selection from the mail's launch-time
                            // tags, not from taps made before the delete.
                            selectedTagInfos = new ArrayList<>();
                            tvTagCount.setText("已选择：" + selectedTagInfos.size() + "个标签");
                            getTag();
                        }
                    });
                }
            }
        });
    }

    /**
     * 标签动态改变
     */
    protected void TagChange() {
        // Collects the selected ids in the order they were picked and sends them with messageId.
        // On code 2000 the server's message is shown and the screen closes; on any other code it
        // stays open with no message.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < selectedTagInfos.size(); i++) {
            list.add(selectedTagInfos.get(i).getId());
        }
        TagChange.TagChangeRequest tagChangeRequest = new TagChange.TagChangeRequest(
                Settings.getInstance().loginSystemIds(),
                new TagChange.TagChangeParam(AppApplication.getInstance().getLoginData().getUserId(), messageId, list));
        NetWorkManager.getInstance().apiV3(tagChangeRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3 object, String type) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TagSelectActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    protected void MessageTagSave() {
        // Builds the same id list as TagChange but sends it as a MessageTagSave request; a success
        // likewise shows the server message and closes the screen.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < selectedTagInfos.size(); i++) {
            list.add(selectedTagInfos.get(i).getId());
        }
        MessageTagSave.MessageTagSaveRequest messageTagSaveRequest = new MessageTagSave.MessageTagSaveRequest(
                Settings.getInstance().loginSystemIds(),
                new MessageTagSave.MessageTagSaveParam(AppApplication.getInstance().getLoginData().getUserId(), messageId, list));
        NetWorkManager.getInstance().apiV3(messageTagSaveRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3 object, String type) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TagSelectActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // initData runs before super.onRestart, so tags added or edited in TagEditActivity show up
        // on return.
        initData();
        super.onRestart();
    }

    @Override
    public void DelTag(final TagInfo tagInfo) {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_del_tag);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                deleteTag(tagInfo);
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }
}
