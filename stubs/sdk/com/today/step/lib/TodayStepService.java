// Stand-in for the TodayStepCounter library (device step sensor; library not served). Counts today's
// steps from the device's step counter sensor (Sensor.TYPE_STEP_COUNTER, steps since boot) against a
// start-of-day value kept in SharedPreferences "today_step"; without that sensor the count stays 0.
// Distance assumes a 0.7 m stride, energy 60 kg * km * 1.036 kcal.
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {
    private volatile int steps;
    private SensorManager sensorManager;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return steps;
        }

        @Override
        public String getTodaySportStepArray() {
            int n = steps;
            double km = n * 0.7 / 1000;
            try {
                JSONObject today = new JSONObject().put("stepNum", n)
                        .put("km", String.format(Locale.US, "%.2f", km))
                        .put("kaluli", String.format(Locale.US, "%.2f", 60 * km * 1.036));
                return new JSONArray().put(today).toString();
            } catch (JSONException e) {
                return "[]";
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int total = (int) event.values[0];
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SharedPreferences sp = getSharedPreferences("today_step", MODE_PRIVATE);
        int base = sp.getInt("base", -1);
        // A new day, or a reboot that restarted the counter, starts counting from here.
        if (base < 0 || total < base || !day.equals(sp.getString("day", null))) {
            base = total;
            sp.edit().putString("day", day).putInt("base", base).apply();
        }
        steps = total - base;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }
}
