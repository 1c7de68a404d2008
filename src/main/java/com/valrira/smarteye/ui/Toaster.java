/*
 * Shows toasts through the application context, reusing one static Toast each and hiding it on a
 * timer. showToast puts a custom centred layout into shortToast and hides it after 2000 ms;
 * showLongToast reuses a plain text toast and hides it after 1000 ms. Each call first removes its
 * pending hide task, so repeated calls keep the toast up until the last call's delay ends.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.smarteye.R;
import com.valrira.smarteye.utils.SmarteyeApplication;

/**
 * 使用应用上下文显示、并定时自动取消的 Toast
 */
public class Toaster {

    static Toast shortToast;
    static Toast longToast;


    /**
     * Both handlers bind to the looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler();
    private static Runnable hideShortRunnable = new ShortToastCancelTask();

    private static Runnable hideLongRunnable = new LongToastCancelTask();
    private static Handler longHandler = new Handler();

    public static void showToast(int tipId) {
        showToast(SmarteyeApplication.getInstance().getResources().getString(tipId));
    }

    public static void showToast(String tip) {
        LayoutInflater inflater = (LayoutInflater) SmarteyeApplication.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.layout_toast, null);
        ((TextView) toastRoot.findViewById(R.id.message)).setText(tip);
        // Dropping the earlier hide task means the 2000 ms hide delay restarts with every call.
        handler.removeCallbacks(hideShortRunnable);
        // A new toast is built only after ShortToastCancelTask has set the field back to null.
        // Until then the existing instance is shown again, with the new message.
        if (shortToast == null) {
            shortToast = new Toast(SmarteyeApplication.getInstance().getApplicationContext());
            shortToast.setDuration(Toast.LENGTH_SHORT);
            shortToast.setGravity(Gravity.CENTER, 0, 0);
        }
        shortToast.setView(toastRoot);
        handler.postDelayed(hideShortRunnable, 2000);
        shortToast.show();
    }

    /**
     * Despite the name, longToast uses Toast.LENGTH_SHORT and its hide task runs after 1000 ms.
     */
    public static void showLongToast(String tip) {
        longHandler.removeCallbacks(hideLongRunnable);
        if (longToast != null) {
            longToast.setText(tip);
        } else {
            longToast = Toast.makeText(SmarteyeApplication.getInstance().getApplicationContext(), tip, Toast.LENGTH_SHORT);
        }
        longHandler.postDelayed(hideLongRunnable, 1000);
        longToast.show();
    }
}
