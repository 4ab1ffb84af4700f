/*
 * Gets a location fix and sends it as a sign-in. mCreate leaves the sign button disabled and
 * either starts locating or asks for location permission. locate takes the newest cached fix and
 * subscribes to live updates, and every fix goes through onLocationChanged, which stores it and
 * enables the button. sign posts the stored coordinates with the system id from Settings and shows
 * the server's answer, and onDestroy unsubscribes.
 */
package com.zenvafen.app.baidulocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationActivity;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.TeacherSign;
import com.zenvafen.app.network.data.OaDataV3;

import java.util.Locale;

/**
 * 教师签到：取设备当前位置（系统定位），点“签到”把经纬度发给服务器
 */
public class TeacherSignActivity extends BaseNavigationActivity implements LocationListener {
    private static final int REQUEST_LOCATION = 1;

    private TextView tvLocation;
    private TextView tvResult;
    private Button btnSign;
    private LocationManager locationManager;
    /**
     * Latest fix; it stays null until the first one arrives, which is why the sign button starts
     * disabled.
     */
    private Location location;

    @Override
    protected int initContentViewId() {
        return R.layout.activity_teacher_sign;
    }

    @Override
    protected void mCreate(@Nullable Bundle savedInstanceState) {
        setTitle("签到");
        tvLocation = (TextView) findViewById(R.id.teacher_sign_location);
        tvResult = (TextView) findViewById(R.id.teacher_sign_result);
        btnSign = (Button) findViewById(R.id.teacher_sign_button);
        btnSign.setEnabled(false);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            // The answer comes back through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry, fine location, decides whether locating starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            tvLocation.setText("没有定位权限，无法签到");
        }
    }

    @SuppressWarnings("MissingPermission")
    private void locate() {
        boolean listening = false;
        // getProviders(true) lists only the enabled providers.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // A cached fix is taken only if it is newer than the one already held, so the loop
            // ends with the most recent fix.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                onLocationChanged(last);
            }
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                // A zero interval and zero distance ask for every update the provider delivers.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
                listening = true;
            }
        }
        if (location == null) {
            // Shown only when no cached fix was found; the text tells whether a live update may
            // still arrive.
            tvLocation.setText(listening ? "正在定位…" : "无法定位，请打开定位服务");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // Locale.US keeps a dot as the decimal separator.
        tvLocation.setText(String.format(Locale.US, "经度 %.6f，纬度 %.6f", location.getLongitude(), location.getLatitude()));
        btnSign.setEnabled(true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void sign() {
        // The button stays disabled during the request so repeated taps send no duplicates; both
        // callbacks enable it again.
        btnSign.setEnabled(false);
        // Longitude is passed before latitude.
        TeacherSign.TeacherSignRequest request = new TeacherSign.TeacherSignRequest(Settings.getInstance().loginSystemIds(),
                new TeacherSign.TeacherSignParam(location.getLongitude(), location.getLatitude()));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<TeacherSign.TeacherSignData>>() {
        }, new NetWorkCallBack<OaDataV3<TeacherSign.TeacherSignData>>() {
            @Override
            public void fail(final String error) {
                // Network callbacks are moved to the UI thread before views are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSign.setEnabled(true);
                        Toast.makeText(TeacherSignActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3<TeacherSign.TeacherSignData> result, String systemId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSign.setEnabled(true);
                        // Only err_code 2000 counts as success; any other code shows the server's
                        // message.
                        if (result.getErr_code() != 2000) {
                            Toast.makeText(TeacherSignActivity.this, result.getErr_msg(), Toast.LENGTH_SHORT).show();
                        } else {
                            tvResult.setText("签到成功：" + result.getData().getSignTime());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the updates requested in locate, so the manager no longer calls back into a
        // destroyed activity.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
