/*
 * Starts the QbSdk X5 web environment and stores user data, as a single instance. init calls
 * initTBS, which registers a callback that logs when core and view initialisation end and then
 * switches off web contents debugging on DWebView. saveUserInfo writes the user's JSON string
 * under one key in a private preferences file.
 */
package wendu.dsbridge;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import wendu.dsbridge.data.UserInfo;
import wendu.dsbridge.view.DWebView;

public class X5WebManager {
    public final static String SHARED_PREFERENCE_NAME_X5_USER_INFO = "x5_data";
    public static final String SHARED_PREFERENCE_KEY_USER_INFO = "userInfo";

    /**
     * Created when the class loads; getX5web returns this same instance.
     */
    public static final X5WebManager x5web = new X5WebManager();
    private X5WebManager(){}

    public static X5WebManager getX5web(){
        return x5web;
    }

    public void init(Application application){
        initTBS(application);
    }

    private void initTBS(Application application){
        // The callbacks come later, after init has returned.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                // 内核初始化完成
                Log.d("jsbridge","onCoreInitFinished");
            }
            /**
             * 预初始化结束
             */
            @Override
            public void onViewInitFinished(boolean x5Used) {
                // x5是否使用成功
                Log.d("jsbridge","onViewInitFinished:"+x5Used);
                // Debugging is turned off whether or not x5Used is true.
                DWebView.setWebContentsDebuggingEnabled(false);
            }
        });
    }

    public void saveUserInfo(UserInfo info,Context context){
        // MODE_PRIVATE keeps the file to this app; the key holds the JSON string from
        // info.toJSONString().
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME_X5_USER_INFO,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHARED_PREFERENCE_KEY_USER_INFO,info.toJSONString());
        editor.commit();
        editor.apply();    // commit 和 apply 都是提交修改，不同的是，commit是同步提交，apply是异步的放在内存中。
    }

}
