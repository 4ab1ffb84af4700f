package com.zenvafen.app.network;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.Stub;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.MD5Util;
import com.yunzai.app.setting.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** apiV3 against stubs/server: the envelope is unwrapped into the caller's data, and a refusal reaches fail(). */
@RunWith(RobolectricTestRunner.class)
public class NetWorkManagerTest {
    private final AtomicReference<Object> result = new AtomicReference<>();

    private void login(String password) {
        NetWorkManager.getInstance().apiV3(new Login.LoginRequest(Settings.getInstance().loginSystemIds(),
                        new Login.LoginParam("zhangsan", MD5Util.encrypt(password))),
                new TypeToken<OaDataV3<Login.LoginData>>() {
                }, new NetWorkCallBack<OaDataV3<Login.LoginData>>() {
                    @Override
                    public void fail(String msg) {
                        result.set(msg);
                    }

                    @Override
                    public void success(OaDataV3<Login.LoginData> data, String systemId) {
                        result.set(data);
                    }
                });
        Stub.await(() -> result.get() != null);
    }

    @Test
    public void loginAnswersTheSeededUser() {
        login("123456");
        OaDataV3<Login.LoginData> data = (OaDataV3<Login.LoginData>) result.get();
        assertEquals(2000, data.getErr_code());
        assertEquals("张三", data.getData().getRealName());
        assertEquals("u1001", data.getData().getUserId());
    }

    @Test
    public void wrongPasswordReachesFailWithTheServersMessage() {
        login("bad");
        assertEquals("用户名或密码错误", result.get());
    }
}
