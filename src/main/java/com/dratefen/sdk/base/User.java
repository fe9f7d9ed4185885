/*
 * Login state held in static fields for the whole process: GameSdkLogic and CommonWebActivity
 * write it, verifyLogin only reads isuser.
 */
package com.dratefen.sdk.base;

import com.dratefen.sdk.data.LoginToken;

public class User {
    public static boolean isuser = false;
    public static boolean isNetError = false;
    public static LoginToken loginToken;

    public static boolean verifyLogin() {
        return isuser;
    }
}
