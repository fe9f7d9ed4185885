/*
 * Wraps the SDK's private SharedPreferences file. Strings are stored directly; Serializable
 * objects go through Java serialization and Base64 into a string under the same key. getInstance
 * builds a new wrapper on every call, so wrappers share only the preferences file. Failures in
 * either direction are logged and never thrown.
 */
package com.dratefen.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SDK's data in the app's SharedPreferences; objects are stored serialized.
 */
public class SPDataUtils {
    private final SharedPreferences sp;

    private SPDataUtils(Context context) {
        // Going through the application context keeps the preferences from holding on to the
        // activity that asked.
        sp = context.getApplicationContext().getSharedPreferences("sdk_data", Context.MODE_PRIVATE);
    }

    public static SPDataUtils getInstance(Context context) {
        return new SPDataUtils(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply writes to disk asynchronously, so a failed write is not reported, though the new
        // value is readable at once.
        sp.edit().putString(key, value).apply();
    }

    /** A null object drops the key. */
    public void setObject(String key, Serializable object) {
        if (object == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the Base64 on one line; getObject decodes with the same flag.
            saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // An object that can't be serialized is only logged, and whatever was stored under the
            // key before stays.
            LoggerUtils.i("setObject " + key + ": " + e);
        }
    }

    /** The object stored under key, or null. */
    public Object getObject(String key) {
        String text = sp.getString(key, null);
        // A missing key returns null without logging.
        if (text == null) return null;
        try {
            // A stored class that no longer matches fails to read; that is logged and treated as
            // absent.
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            LoggerUtils.i("getObject " + key + ": " + e);
            return null;
        }
    }
}
