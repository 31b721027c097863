/*
 * Shows a toast with the given text for the short or long system duration. Both methods must be
 * called on a thread that has a Looper.
 */
package com.elvevio.frame.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
