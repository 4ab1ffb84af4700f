/*
 * Shows one contact's details, fetched by the user id passed in the intent extra "targetUserId".
 * initData reads the id and starts the query, or closes the screen when the id is empty. The
 * network callback stores the reply in linkManInfo and hands it to showLinkManData on the UI
 * thread. The dial handlers read linkManInfo, so until the reply arrives only the back button
 * works. Scrolling the app bar fades in the header background as it collapses.
 */
package com.zenvafen.app.linkman;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.QueryBaseUserInfoByUserId;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.ViewUtils;

public class LinkManDetailsActivity extends BaseActivity {

    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ivCallOfficePhone)
    ImageView ivCallOfficePhone;
    @Bind(R.id.ivCallMobilePhone)
    ImageView ivCallMobilePhone;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitleUserName)
    TextView tvTitleUserName;
    /**
     * Header view whose background alpha follows the app bar's collapse, set by the offset
     * listener in initData.
     */
    @Bind(R.id.mFLayout)
    View mFLayout;
    @Bind(R.id.tvOfficePhone)
    TextView tvOfficePhone;
    @Bind(R.id.tvMobilePhone)
    TextView tvMobilePhone;
    @Bind(R.id.tvDeptName)
    TextView tvDeptName;
    @Bind(R.id.tvAccount)
    TextView tvAccount;
    @Bind(R.id.mobilePhoneLayout)
    RelativeLayout mobilePhoneLayout;
    @Bind(R.id.officePhoneLayout)
    RelativeLayout officePhoneLayout;


    /**
     * Stays null until a user query succeeds with code 2000; showLinkManData and the dial buttons
     * read it.
     */
    private LinkManInfo linkManInfo;
    /**
     * Set from the intent in initData; a missing or empty extra closes the activity before any
     * request is sent.
     */
    private String targetUserId = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_linkmandetails;
    }

    @Override
    public void initView() {
        // Only the status bar styling is applied here; no contact text is set until the query
        // reply arrives.
        ViewUtils.setImmersionStateMode(this);

    }


    @Override
    public void initData() {
        targetUserId = getIntent().getStringExtra("targetUserId");
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike.
        if (!TextUtils.isEmpty(targetUserId)) {
            queryBaseUserInfoByUserId();
        } else {
            finish();
        }
        // Registered on both branches above, since finish() does not return from initData.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int abs = Math.abs(verticalOffset);
                /**
                 * 设置滑动后透明度
                 */
                if (abs <= totalScrollRange) {
                    // The offset is 0 when fully expanded and falls to minus the scroll range when
                    // collapsed, so progress runs from 0 to 1. With a range of 200 and an offset of -100,
                    // progress is 0.5 and alpha is 127. A range of 0 gives 0/0, which is NaN, and
                    // the int cast turns that into alpha 0.
                    float progress = (float) abs / totalScrollRange;
                    // Only the alpha channel changes with progress; the colour stays fixed, so the
                    // header goes from transparent when expanded to opaque at full collapse.
                    mFLayout.setBackgroundColor(Color.argb((int) (255 * progress), 40, 137, 244));
                }
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void queryBaseUserInfoByUserId() {
        // The request carries the logged-in system ids from Settings and the target user id as its
        // parameter.
        QueryBaseUserInfoByUserId.QueryBaseUserInfoByUserIdRequest queryBaseUserInfoByUserIdRequest =
                new QueryBaseUserInfoByUserId.QueryBaseUserInfoByUserIdRequest(
                        Settings.getInstance().loginSystemIds(),
                        new QueryBaseUserInfoByUserId.QueryBaseUserInfoByUserIdParam(targetUserId));
        // The TypeToken makes the network layer parse the reply as OaDataV3 wrapping one
        // LinkManInfo; both callbacks move to the UI thread before touching views.
        NetWorkManager.getInstance().apiV3(queryBaseUserInfoByUserIdRequest, new TypeToken<OaDataV3<LinkManInfo>>() {
                },
                new NetWorkCallBack<OaDataV3<LinkManInfo>>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure message is shown as it is; linkManInfo stays null,
                                // so the dial buttons remain inactive.
                                Toast.makeText(LinkManDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<LinkManInfo> data, String systemId) {
                        // Any other error code is ignored: no toast, no data, and the views keep
                        // their layout defaults.
                        if (data.getErr_code() == 2000) {
                            linkManInfo = data.getData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLinkManData();

                                }
                            });
                        }

                    }
                });
    }

    /**
     * Name, department and account are set only when non-empty, otherwise leaving the layout's
     * text; an empty phone number instead hides its whole row.
     */
    private void showLinkManData() {
        if (!TextUtils.isEmpty(linkManInfo.getName())) {
            tvTitleUserName.setText(linkManInfo.getName());
        }
        if (!TextUtils.isEmpty(linkManInfo.getOfficePhone())) {
            tvOfficePhone.setText(linkManInfo.getOfficePhone());
        } else {
            officePhoneLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(linkManInfo.getMobolePhone())) {
            tvMobilePhone.setText(linkManInfo.getMobolePhone());
        } else {
            mobilePhoneLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(linkManInfo.getDeptName())) {
            tvDeptName.setText(linkManInfo.getDeptName());
        }
        if (!TextUtils.isEmpty(linkManInfo.getAccount())) {
            tvAccount.setText(linkManInfo.getAccount());
        }
    }

    @OnClick({R.id.ivBack, R.id.ivCallMobilePhone, R.id.ivCallOfficePhone})
    void click(View view) {
        // Before the query has answered there is no number to call.
        if (linkManInfo == null && view.getId() != R.id.ivBack) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCallMobilePhone:
                //意图不指明具体组件
                Intent callForPhone = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + linkManInfo.getMobolePhone()));
                // ACTION_DIAL only fills in the number in the dialer and needs no call permission;
                // the flag starts it in a new task.
                callForPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callForPhone);
                break;
            case R.id.ivCallOfficePhone:
                //意图不指明具体组件
                Intent call = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + linkManInfo.getOfficePhone()));
                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(call);
                break;
            default:
                break;
        }
    }
}
