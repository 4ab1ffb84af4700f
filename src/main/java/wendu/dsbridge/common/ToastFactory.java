/*
 * Shows short toasts through one shared instance, cancelling the previous toast before showing the
 * next.
 */
package wendu.dsbridge.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示：复用同一个 Toast，新提示替换正在显示的旧提示
 */
public class ToastFactory {
    private static Toast toast;

    public static void showShort(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
