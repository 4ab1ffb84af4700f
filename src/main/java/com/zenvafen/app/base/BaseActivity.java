/*
 * Base activity that listens for logout pushes from onCreate until onDestroy. A logout from the
 * push receiver unregisters every listener, passes 0 to updatePushStatus and clears the cached
 * login data. It then sets up one reusable hint dialog, whose confirm button reopens the login
 * screen as the only task.
 */
package com.zenvafen.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.view.HintDialog;
import com.zenvafen.push.PushManager;
import com.zenvafen.push.receiver.PushBroadcastReceiver;

public abstract class BaseActivity extends AppCompatActivity implements PushBroadcastReceiver.LogoutListener{
    protected final String TAG = getClass().getSimpleName();

    /**
     * Created on the first logout and reused afterwards, so repeated logouts only update its
     * title, message and button.
     */
    private HintDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        PushManager.addLogoutListener(this);
    }

    @Override
    protected void onDestroy(){
        PushManager.removeLogoutListener(this);
        super.onDestroy();
    }

    @Override
    public void logout(String message){
        // Every listener is dropped before the other steps, so no later push reaches this or any
        // other registered activity.
        PushManager.removeAllLogoutListener();
        PushManager.updatePushStatus(0);
        Login.LoginData.getInstance().clearCache(this);
        showLogoutDialog(message);
    }

    protected void showLogoutDialog(String message){
        if(dialog == null){
            dialog = new HintDialog(this);
        }
        dialog.setTitle(R.string.text_hint);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.dismiss();
                // NEW_TASK together with CLEAR_TASK discards the whole back stack, so the login
                // screen becomes the only activity and Back cannot return to screens of the
                // logged-out session.
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                //设置FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    protected AppApplication getAppApplication(){
        return (AppApplication) getApplication();
    }
}
