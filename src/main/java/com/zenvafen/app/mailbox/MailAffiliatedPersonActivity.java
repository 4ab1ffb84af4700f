/*
 * Shows the recall status of one sent mail: the sender, each recipient's read state and a recall
 * control. The msgid, name and userid extras are read in initView, then initData runs the
 * QueryMailStatus request, whose backStatus sets the recall label and whose recipients fill the
 * list. The recall control is made visible only when the sender id equals the logged-in user id,
 * and a successful recall runs the status query again so the label and list show the new state.
 * Tapping the sender row or a recipient opens the contact details screen for that user id.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.util.Log;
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
import com.zenvafen.app.adapter.RecipientsMailStatusAdapter;
import com.zenvafen.app.data.MailStatusBackInfo;
import com.zenvafen.app.linkman.LinkManDetailsActivity;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.Back;
import com.zenvafen.app.network.business.mail.QueryMailStatus;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.ListViewForScrollView;

public class MailAffiliatedPersonActivity extends BaseActivity {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Read from the intent in initView; msgid keys both the status query and the recall request.
     */
    String msgid;
    String userId;
    String sendUser_name;
    /**
     * Replaced by each successful status query; showRecipients and the recipient click both read
     * the recipients from it.
     */
    private MailStatusBackInfo mailStatusBackInfo = new MailStatusBackInfo();
    private RecipientsMailStatusAdapter recipientsMailStatusAdapter;

    @Bind(R.id.tvLinkManName)
    TextView tvLinkManName;
    @Bind(R.id.iconLayout)
    CircleRelativeLayout iconLayout;
    @Bind(R.id.tvWithdraw)
    TextView tvWithdraw;

    @Bind(R.id.send_mail_layout)
    LinearLayout send_mail_layout;
    @Bind(R.id.recipients_list)
    ListViewForScrollView listView;
    @Bind(R.id.addresser_read_text)
    TextView addresser_read_text;


    @OnClick({R.id.ivBack, R.id.tvWithdraw})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                //返回
                finish();
                break;

            case R.id.tvWithdraw:
                //撤回
                withDraw();
                break;
        }

    }


    @Override
    public void initView() {
        tvTitle.setText(getResources().getText(R.string.text_affiliated_person));
        msgid = getIntent().getStringExtra("msgid");
        sendUser_name = getIntent().getStringExtra("name");
        userId = getIntent().getStringExtra("userid");
        tvLinkManName.setText(sendUser_name);
        iconLayout.setColor(getResources().getColor(R.color.app_main_color));
        // userId is the sender taken from the intent, so recall is offered only to the sender.
        if (userId.equals(AppApplication.getInstance().getLoginData().getUserId())) {
            tvWithdraw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        getQueryMailStatus();

        // The sender row opens contact details for the sender's id, not a recipient's.
        send_mail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MailAffiliatedPersonActivity.this, LinkManDetailsActivity.class);
                intent.putExtra("targetUserId", userId);
                startActivity(intent);
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_mail_affiliated_person;
    }


    /**
     * 获取邮件状态
     */
    protected void getQueryMailStatus() {
        // The query is keyed only by msgid; the result holds the recall status, the unread count
        // and the recipients.
        QueryMailStatus.QueryMailStatusRequest request = new QueryMailStatus.QueryMailStatusRequest(Settings.getInstance().loginSystemIds(), new QueryMailStatus.QueryMailStatusParam(msgid));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3<MailStatusBackInfo>>() {
                },
                new NetWorkCallBack<OaDataV3<MailStatusBackInfo>>() {
                    @Override
                    public void success(final OaDataV3<MailStatusBackInfo> response, String message) {
                        if (response.getErr_code() == 2000) {
                            Log.i(TAG, "initData: " + mailStatusBackInfo.toString());
                            // Assigned on the callback's thread, before the UI runnable that reads
                            // it through showRecipients.
                            mailStatusBackInfo = response.getData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // backStatus "0", "1" and "2" each set a label, and any other
                                    // value leaves the label unchanged; for "2" the text is built
                                    // from unbackCount, e.g. 3 gives "3人已读，撤回失败".
                                    switch (response.getData().getBackStatus()) {
                                        case "0": //可撤回
                                            tvWithdraw.setText(R.string.text_withdraw_mail);
                                            break;
                                        case "1": //已全部撤回
                                            tvWithdraw.setText("邮件已全部撤回");
                                            break;
                                        case "2": //不可撤回
                                            tvWithdraw.setText(response.getData().getUnbackCount() + "人已读，撤回失败");
                                            break;
                                    }
                                    // The recipient list is rebuilt after every query, so a
                                    // recall's follow-up query also refreshes the read states.
                                    showRecipients();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(final String msg) {
                        // Dismisses the loading dialog before posting the toast to the UI thread.
                        AppApplication.getInstance().cancelLoadingDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailAffiliatedPersonActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }


    private void showRecipients() {
        // A new adapter over the latest recipients replaces the old one each time this runs.
        recipientsMailStatusAdapter = new RecipientsMailStatusAdapter(mailStatusBackInfo.getRecipients(), MailAffiliatedPersonActivity.this);
        listView.setAdapter(recipientsMailStatusAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MailAffiliatedPersonActivity.this, LinkManDetailsActivity.class);
                // The tapped recipient is looked up by position in mailStatusBackInfo's recipient
                // list.
                intent.putExtra("targetUserId", mailStatusBackInfo.getRecipients().get(position).getUserId());
                startActivity(intent);
            }
        });
    }


    /**
     * 撤回邮件
     */
    protected void withDraw() {
        // Shown at once. The follow-up status query replaces it; a refusal or a failure puts back
        // the label shown before.
        final CharSequence label = tvWithdraw.getText();
        tvWithdraw.setText("正在撤回...");
        // The recall is sent for the whole mail by msgid; the server's result decides which
        // recipients it reaches.
        Back.BackRequest request = new Back.BackRequest(Settings.getInstance().loginSystemIds(), new Back.BackParam(msgid));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void success(OaDataV3 response, String message) {
                        AppApplication.getInstance().cancelLoadingDialog();
                        // On 2000 the in-progress label stays until the status query sets the
                        // final one.
                        if (response.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getQueryMailStatus();
                                }
                            });
                        } else {
                            // Other codes are passed to fail with err_msg, so they share its toast
                            // and label restore.
                            fail(response.getErr_msg());
                        }
                    }

                    @Override
                    public void fail(final String msg) {
                        AppApplication.getInstance().cancelLoadingDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailAffiliatedPersonActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // label was captured before the in-progress text was set, so this
                                // returns the text the user saw before tapping.
                                tvWithdraw.setText(label);
                            }
                        });
                    }
                });
    }

}
