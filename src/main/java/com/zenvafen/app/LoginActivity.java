/*
 * Login screen that validates the account and password fields, signs in through one of two server
 * flows chosen by Settings, stores the user data and opens MainActivity. Flow 0 sends the MD5 of
 * the password through the shared V3 API. Flow 1 posts the fields as JSON to a userLogin endpoint
 * and copies the nested user info into a Login.LoginData. Both flows end in saveLoginData, which
 * writes the login cache, hands a UserInfo to the web layer and registers the account with push. A
 * KeyboardWatcher on the content view drives animations that lift the form and shrink the logo
 * while the soft keyboard would cover the form.
 */
package com.zenvafen.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.network.business.login.QLoginParam;
import com.zenvafen.app.network.business.login.QLoginResult;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.KeyboardWatcher;
import com.zenvafen.app.utils.MD5Util;
import com.zenvafen.app.view.CircleImageView;
import com.zenvafen.push.PushManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import wendu.dsbridge.X5WebManager;
import wendu.dsbridge.data.UserInfo;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, KeyboardWatcher.SoftKeyboardStateListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private LinearLayout loginLayout;
    private EditText username, password;
    private ImageView username_image, password_image, password_image_delete;
    private Button loginbtn;
    private CircleImageView circleImageView;
    private TextView copyright_textview;
    /**
     * Password visibility toggle state. It starts false, so the first tap on the toggle masks the
     * text and sets it true; the next tap shows the text again.
     */
    private boolean isfirst;

    private View body;
    /**
     * Display height in pixels, measured once in initView. It is compared with the form's bottom
     * edge to see how far the keyboard overlaps the form.
     */
    private int screenHeight = 0;
    /**
     * Logo scale while the keyboard is open; zoomIn and zoomOut animate between 1 and this value.
     */
    private float scale = 0.8f;
    private KeyboardWatcher keyboardWatcher;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_login_0);
        initView();
        initListener();
        // Watches the root content view so the keyboard open and close callbacks fire. The
        // listener is removed again in onDestroy.
        keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
        keyboardWatcher.addSoftKeyboardStateListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity is not
        // destroyed by the back key.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        PushManager.startService(this);
        super.onStart();
    }

    private void initView() {
        loginLayout = findViewById(R.id.loginLayout);
        circleImageView = findViewById(R.id.circleImageView);
        Resources resources = this.getResources();
        // The logo is decoded through FileUtil with a requested size of 200 by 200 rather than
        // loaded directly.
        circleImageView.setImageBitmap(FileUtil.decodeSampledBitmapFromResource(resources, R.mipmap.logo, 200, 200));
        body = findViewById(R.id.body);
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        username = findViewById(R.id.username_input);
        password = findViewById(R.id.password_input);
        username_image = findViewById(R.id.username_image);
        username_image.setOnClickListener(this);
        password_image = findViewById(R.id.password_image);
        password_image.setOnClickListener(this);
        // This view is the show/hide toggle handled in onClick. It becomes visible once the
        // password text changes.
        password_image_delete = findViewById(R.id.password_image_notshow);
        password_image_delete.setOnClickListener(this);
        loginbtn = findViewById(R.id.btnLogins);
        loginbtn.setOnClickListener(this);
        copyright_textview = findViewById(R.id.copyright_textview);
        copyright_textview.setText(Settings.getInstance().copyRightName(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {

        // Tapping the background moves focus off the fields and hides the keyboard. Returning
        // false leaves the touch unconsumed.
        loginLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                loginLayout.setFocusable(true);
                loginLayout.setFocusableInTouchMode(true);
                // 关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                loginLayout.requestFocus();
                return false;
            }
        });
        // The username icon shows the clear image while the field has focus and the default image
        // otherwise.
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    username_image.setImageResource(R.drawable.clear_name);
                } else {
                    username_image.setImageResource(R.drawable.hind_name);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including deleting text, shows the toggle. Only the password clear
                // button hides it again.
                password_image_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    password_image.setImageResource(R.drawable.clear_name);
                } else {
                    password_image.setImageResource(R.drawable.hind_pwd);
                }
            }
        });

    }

    private void checkLoginContent() {
        // Trimmed values are checked, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(username.getText().toString().trim()) || TextUtils.isEmpty(password.getText().toString().trim())) {
            Toast.makeText(this, R.string.text_empty_login, Toast.LENGTH_LONG).show();
            return;
        }
        // The keyboard is closed before the request, which also triggers onSoftKeyboardClosed to
        // restore the layout.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // A value other than 0 or 1 matches no case, so the tap only hides the keyboard.
        switch (Settings.getInstance().loginMethodChoose()) {
            case 0:
                login();
                break;
            case 1:
                login1();
                break;
        }
    }

    private void login() {
        // The loading dialog is cancelled in both the fail and the success callback below.
        AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_logining), this);
        // The username is trimmed, and the password is trimmed and then MD5-hashed before it is
        // sent.
        Login.LoginRequest loginRequest = new Login.LoginRequest(Settings.getInstance().loginSystemIds(), new Login.LoginParam(username.getText().toString().trim(), MD5Util.encrypt(password.getText().toString().trim())));
        NetWorkManager.getInstance().apiV3(loginRequest, new TypeToken<OaDataV3<Login.LoginData>>() {
        }, new NetWorkCallBack<OaDataV3<Login.LoginData>>() {
            @Override
            public void fail(final String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3<Login.LoginData> object, final String systemId) {
                AppApplication.getInstance().cancelLoadingDialog();
                if (object.getErr_code() != 2000) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(LoginActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // The system id reported with the response is recorded in the application and also
                // written with the cached login.
                AppApplication.getInstance().setSystemId(systemId);
                saveLoginData(object.getData(), systemId);
            }
        });
    }

    private void login1() {
        AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_logining), this);
        QLoginParam loginParam = new QLoginParam(username.getText().toString().trim(), password.getText().toString().trim());
        // The server base URL comes from the zenvafen.server system property, with a fixed
        // fallback. The trimmed password is sent as entered.
        NetWorkManager.getInstance().postApplicationJson(System.getProperty("zenvafen.server", "https://203.0.113.10") + "/special/services/special/userLogin", loginParam, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "发送网络请求结果:失败", e);
                AppApplication.getInstance().cancelLoadingDialog();
                toastShow("网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppApplication.getInstance().cancelLoadingDialog();
                Log.i(TAG, "发送网络请求结果-成功1:" + response.toString());
                // Only HTTP 200 is accepted. Any other code closes the response and shows a toast
                // ending in the code, for example "(500)".
                if (response.code() != 200) {
                    response.close();
                    toastShow("网络请求失败(" + response.code() + ")");
                    return;
                }
                if (response.body() == null) {
                    toastShow("网络请求失败(Body无数据)");
                    return;
                }
                // string() reads the whole body once; the text is then logged and parsed.
                String result = response.body().string();
                Log.i(TAG, "发送网络请求结果-成功2:" + result);

                QLoginResult loginResult;
                // Malformed JSON and a null parse result, as Gson returns for an empty body, both
                // lead to the same generic failure toast.
                try {
                    loginResult = new Gson().fromJson(result, QLoginResult.class);
                } catch (JsonSyntaxException e) {
                    loginResult = null;
                }
                if (loginResult == null) {
                    toastShow("网络请求失败");
                    return;
                }
                if (loginResult.getErr_code() != 2000) {
                    // Without a server message the code is shown instead; for example, err_code
                    // 4001 gives a toast ending in "(4001)".
                    if (loginResult.getErr_msg() == null) {
                        toastShow("登陆失败(" + loginResult.getErr_code() + ")");
                    } else {
                        toastShow(loginResult.getErr_msg());
                    }
                    return;
                }
                // This flow takes its system id from Settings rather than from the response, for
                // both the application and the cache.
                AppApplication.getInstance().setSystemId(Settings.getInstance().loginSystemIds());
                Login.LoginData loginData = new Login.LoginData();
                loginData.setDeptId(loginResult.getData().getUserInfo().getDept().getDeptId());
                loginData.setDeptName(loginResult.getData().getUserInfo().getDept().getDeptName());
                loginData.setReaderNumber(loginResult.getData().getUserInfo().getReadNumber());
                loginData.setRealName(loginResult.getData().getUserInfo().getRealName());
                // A null sex is replaced by 0; the other user fields are copied as returned.
                loginData.setSex(loginResult.getData().getUserInfo().getSex() == null ? 0 : loginResult.getData().getUserInfo().getSex());
                loginData.setUserCode(loginResult.getData().getUserInfo().getUserCode());
                loginData.setUserId(loginResult.getData().getUserInfo().getUserId());
                loginData.setUserType(loginResult.getData().getUserInfo().getUserType());
                saveLoginData(loginData, Settings.getInstance().loginSystemIds());
            }
        });
    }

    /**
     * Posts the toast to the UI thread, because the OkHttp callbacks above run on a background
     * thread.
     */
    private void toastShow(String msg){
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveLoginData(Login.LoginData data, String systemID){
        // The cache is written with trimmed credentials, while the UserInfo below takes the
        // untrimmed field text.
        data.writeToCache(LoginActivity.this, username.getText().toString().trim(), password.getText().toString().trim(), systemID);
        UserInfo info = new UserInfo();
        info.setAccount(username.getText().toString());
        info.setPassword(password.getText().toString());
        info.setRealName(data.getRealName());
        info.setDeptId(data.getDeptId());
        info.setDeptName(data.getDeptName());
        info.setReaderNumber(data.getReaderNumber());
        info.setUserCode(data.getUserCode());
        info.setUserId(data.getUserId());
        // Roles and user type are converted to strings with String.valueOf before they go into
        // UserInfo.
        info.setRoles(String.valueOf(data.getRoles()));
        info.setSex(data.getSex());
        info.setUserType(String.valueOf(data.getUserType()));
        // Hands the user info to the X5 web layer. The account and system id are then registered
        // with push before the main screen opens.
        X5WebManager.getX5web().saveUserInfo(info, getApplicationContext());
        PushManager.singleLogin(info.getAccount(), systemID);
        PushManager.getToken(LoginActivity.this);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // Clearing the task removes this screen and the launch screen beneath it from the back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Scales the view around its bottom centre and moves it up by dist over 300 ms, with all three
     * animations running together. For example, dist 150 with scale 0.8 ends at translationY -150
     * and 80% size.
     */
    public void zoomIn(final View view, float dist) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale);
        ObjectAnimator mover = ObjectAnimator.ofFloat(view, "translationY", 0f, -dist);
        mAnimatorSet.play(mover).with(scaleX).with(scaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    public void zoomOut(final View view) {
        // A view that was never moved has nothing to undo, so close events without a prior lift
        // leave the logo as it is.
        if (view.getTranslationY() == 0)
            return;
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1f);
        // Starts from the current offset, so an interrupted zoomIn still returns the view to 0.
        ObjectAnimator mover = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        mAnimatorSet.play(mover).with(scaleX).with(scaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogins:
                checkLoginContent();
                break;
            case R.id.username_image:
                // Clearing the username also resets its icon to the default image.
                username.setText("");
                username_image.setImageResource(R.drawable.hind_name);
                break;
            case R.id.password_image:
                password.setText("");
                password_image_delete.setVisibility(View.GONE);
                break;
            case R.id.password_image_notshow:
                // Each tap flips isfirst: true switches to visible text, and false switches to the
                // masked password type.
                if (isfirst) {
                    password_image_delete.setImageResource(R.drawable.display_pad);
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isfirst = false;
                } else {
                    password_image_delete.setImageResource(R.drawable.psd_notshow);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isfirst = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed so the watcher no longer calls back into this destroyed
        // activity.
        keyboardWatcher.removeSoftKeyboardStateListener(this);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {
        Log.e("login", "----->show" + keyboardSize);
        // Finds the form's bottom edge on screen; bottom is the gap below it. For example, screen
        // 1920, form top 900 and height 700 give bottom 320, so a keyboard of 800 lifts the form
        // and the logo by 480.
        int[] location = new int[2];
        body.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        Log.e("login", "y = " + y + ",x=" + x);
        int desY = (y + body.getHeight());
        int bottom = screenHeight - desY;
        Log.e("login", "bottom = " + bottom);
        Log.e("login", "con-h = " + body.getHeight());
        // When the keyboard fits in the gap below the form, nothing moves.
        if (keyboardSize > bottom) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", 0, -(keyboardSize - bottom));
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            zoomIn(circleImageView, keyboardSize - bottom);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        Log.e("login", "----->hide");
        // Animates the form from its current offset back to 0 on every close. zoomOut skips the
        // logo when it was never lifted.
        ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", body.getTranslationY(), 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        zoomOut(circleImageView);
    }
}
