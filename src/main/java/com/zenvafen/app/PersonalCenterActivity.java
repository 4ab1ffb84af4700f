/*
 * Shows the signed-in user's code, account, real name and user-type label in four rows. initView
 * fills them once from AppApplication's login data, and Settings maps the user type to its display
 * name.
 */
package com.zenvafen.app;

import butterknife.Bind;

import com.allen.library.SuperTextView;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;

public class PersonalCenterActivity extends BaseNavigationAdapterActivity {

    @Bind(R.id.my_number)
    SuperTextView my_number_textView;
    @Bind(R.id.my_account)
    SuperTextView my_account_textView;
    @Bind(R.id.my_name)
    SuperTextView my_name_textView;
    @Bind(R.id.my_title)
    SuperTextView my_title_textView;

    @Override
    public void initView() {
        // Login data must already be set when this screen opens, since each row reads it directly.
        my_number_textView.setRightString(AppApplication.getInstance().getLoginData().getUserCode());
        my_account_textView.setRightString(AppApplication.getInstance().getAccount());
        my_name_textView.setRightString(AppApplication.getInstance().getLoginData().getRealName());
        my_title_textView.setRightString(Settings.getInstance().userTypeName(AppApplication.getInstance().getLoginData().getUserType()));
    }

    @Override
    public void initData() {

        setTitle(getResources().getText(R.string.mine_list_personal));
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_personal_center;
    }
}
