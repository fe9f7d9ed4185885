/*
 * Writes info lines to the Android log under one fixed tag; SPDataUtils uses it for its failures.
 */
package com.dratefen.sdk.tools;

import android.util.Log;

public class LoggerUtils {
    private static final String TAG = "GameSdk";

    public static void i(String text) {
        Log.i(TAG, text);
    }
}
