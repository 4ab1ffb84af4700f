// Stand-in for the TodayStepCounter library (device step sensor; library not served): the interface the
// step service hands out on bind. The service runs in the app's process, so Stub.asInterface returns the
// local binder (there is no cross-process proxy).
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISportStepInterface extends IInterface {

    /** Steps counted today. */
    int getCurrentTimeSportStep() throws RemoteException;

    /** JSON array of today's records; each has "stepNum" plus "km" and "kaluli" (kcal) as text. */
    String getTodaySportStepArray() throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {
        private static final String DESCRIPTOR = "com.today.step.lib.ISportStepInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStepInterface asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISportStepInterface ? (ISportStepInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
