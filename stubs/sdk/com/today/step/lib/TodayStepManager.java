// Stand-in for the TodayStepCounter library (device step sensor; library not served). Counting happens
// in TodayStepService, which the app starts and binds itself, so there is nothing to set up here.
package com.today.step.lib;

import android.app.Application;

public class TodayStepManager {

    public static void init(Application application) {
    }
}
