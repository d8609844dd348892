/*
 * Shows the string resource resId as a short toast using the given context.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's short messages.
 */
public class ToastHelper {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
