/*
 * Shows the signed-in user's profile header and a menu list, and lets the user replace the avatar
 * with a camera or gallery image. initData fills in the name, the role and a short initials text
 * from the login data, then installs the menu adapter, which reports taps back through MenuClick.
 * A tap on the avatar opens a bottom dialog whose choices hand off to ImagePicker. The fragment
 * forwards activity results and permission results to that picker so the flow can continue. A
 * cropped image is uploaded, and on success the avatar shows it in place of the initials.
 */
package com.zenvafen.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AboutActivity;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.PersonalCenterActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.SettingsActivity;
import com.zenvafen.app.adapter.MineListAdapter;
import com.zenvafen.app.network.ImageNetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.ShareUtil;
import com.zenvafen.app.view.CircleImageView;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.imagepicker.ImagePicker;
import com.zenvafen.appupdate.AppCheckUpManagers;

public class MineFragment extends BaseFragment implements MineListAdapter.MenuClickInterface {

    @Bind(R.id.user_head_photo_layout)
    CircleRelativeLayout user_head_photo_layout;

    @Bind(R.id.ivUserIcon)
    CircleImageView ivUserIcon;
    @Bind(R.id.tvLoginName)
    TextView tvLoginName;
    @Bind(R.id.tvRole)
    TextView tvRole;

    @Bind(R.id.default_head_photo)
    TextView default_head_photo;


    @Bind(R.id.mineMenuListView)
    ListViewForScrollView mineMenuListView;
    /**
     * The photo-source dialog that is currently open; it is replaced on each avatar tap and
     * dismissed by DialogOnClickListener.
     */
    private Dialog dialog;
    private RelativeLayout cameraLayout, galleryLayout;
    private TextView tvCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting2;
    }

    @Override
    protected void initView() {
        mStatusBarView.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        Login.LoginData loginData = AppApplication.getInstance().getLoginData();
        // A null or empty real name leaves the name text as the layout defines it.
        if (!TextUtils.isEmpty(loginData.getRealName())) {
            tvLoginName.setText(loginData.getRealName());
        }
        if (!TextUtils.isEmpty(String.valueOf(loginData.getUserType()))) {
            if (loginData.getDeptName() != null) {
                tvRole.setText(loginData.getDeptName() + "-" + Settings.getInstance().userTypeName(loginData.getUserType()));
            } else {
                tvRole.setText(Settings.getInstance().copyRightCompany() + "-" + Settings.getInstance().userTypeName(loginData.getUserType()));
            }
        }

        if (!TextUtils.isEmpty(loginData.getRealName())) {
            // The initials shown in place of an avatar are the last two characters of the name:
            // for "abcde", i = 5 - 2 = 3 and substring(3) gives "de". Names of one or two
            // characters are shown whole.
            if (loginData.getRealName().length() >2){
                int i = loginData.getRealName().length() - 2;
                default_head_photo.setText(loginData.getRealName().substring(i));
            }else {
                default_head_photo.setText(loginData.getRealName());
            }
        }
        MineListAdapter mineListAdapter = new MineListAdapter(getActivity());
        // Registers this fragment as the adapter's click receiver so that menu taps arrive in
        // MenuClick.
        mineListAdapter.setMenuClickInterface(this);
        mineMenuListView.setAdapter(mineListAdapter);
    }

    @OnClick(R.id.user_head_photo_layout)
    void click(View v) {
        // Only the avatar layout is bound to this handler; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.user_head_photo_layout:
                startCameraOrGallery();
                break;
            default:
        }
    }

    @Override
    protected void initListener() {
    }

    private void startCameraOrGallery() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .dialog_select_photo, null);
        dialog = new Dialog(getActivity(), R.style.NoBGDialog);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        // The window is adjusted after show(). Zero decor padding, full width, wrap-content height
        // and bottom gravity make the dialog sit flush along the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        cameraLayout = view.findViewById(R.id.cameraLayout);
        galleryLayout = view.findViewById(R.id.galleryLayout);
        tvCancel = view.findViewById(R.id.tvCancel);

        cameraLayout.setOnClickListener(new DialogOnClickListener());
        galleryLayout.setOnClickListener(new DialogOnClickListener());
        tvCancel.setOnClickListener(new DialogOnClickListener());
    }

    private class DialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Camera and gallery both pass this fragment and the shared callback to the picker,
            // then close the dialog; cancel only closes it.
            switch (view.getId()) {
                case R.id.cameraLayout:// 拍照
                    imagePicker.startCamera(MineFragment.this, callback);
                    dialog.dismiss();
                    break;
                case R.id.galleryLayout:// 相册
                    imagePicker.startGallery(MineFragment.this, callback);
                    dialog.dismiss();
                    break;
                case R.id.tvCancel:// 取消
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private ImagePicker imagePicker = new ImagePicker();

    /**
     * Only the cropped result is used: onPickImage ignores the raw pick, and onCropImage starts
     * the upload.
     */
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {
        }

        @Override
        public void onCropImage(Uri imageUri) {
            uploadImage(imageUri);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the picker so that the flow it started with
        // startCamera or startGallery can continue.
        imagePicker.onActivityResult(MineFragment.this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded the same way, so the picker can act on requests made
        // through this fragment.
        imagePicker.onRequestPermissionsResult(MineFragment.this, requestCode, permissions, grantResults);
    }

    private void uploadImage(final Uri imageUri) {
        // The loading dialog is shown before the upload starts and is cancelled in both fail and
        // success, so each outcome must clear it.
        AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_uploading), getActivity());
        // The upload takes a file path, so FileUtil first resolves the content Uri to a file path.
        String realFile = FileUtil.getRealFilePath(getActivity(), imageUri);
        NetWorkManager.getInstance().uploadImage(realFile, new ImageNetWorkCallBack() {
            @Override
            public void fail(final String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                // The toast and the view changes are posted with runOnUiThread because these
                // callbacks may arrive off the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final String result) {
                AppApplication.getInstance().cancelLoadingDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The avatar shows the local image Uri rather than anything from the
                        // server result. The initials text is hidden so that the image takes its
                        // place.
                        ivUserIcon.setImageURI(imageUri);
                        default_head_photo.setVisibility(View.GONE);
                        ivUserIcon.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void MenuClick(int id) {
        // Menu entries are identified by the string resource ids of their labels; ids not listed
        // here do nothing.
        switch (id) {
            case R.string.mine_list_personal:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.string.mine_list_share:
                // The shared text joins a fixed greeting, the app name and the update download URL
                // from Settings.
                String string ="欢迎下载"+getString(R.string.app_name)+":"+Settings.getInstance().updateApkUrl();
                ShareUtil.shareText(getContext(),string);
                break;
            case R.string.mine_list_aboutus:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.string.mine_list_setting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.string.mine_list_checkupdate:
                try {
                    String packgeName = getActivity().getPackageName();
                    // Reads this package's installed versionCode and passes it, with the package
                    // name and the app name, to the update checker. A failed package lookup is
                    // caught here, so the tap does not crash the fragment.
                    int versionCode = getActivity().getPackageManager().getPackageInfo(packgeName, 0).versionCode;
                    AppCheckUpManagers.getInstance().checkup(getActivity(), packgeName, versionCode, getResources().getString(R.string.app_name),true);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
        }
    }
}
