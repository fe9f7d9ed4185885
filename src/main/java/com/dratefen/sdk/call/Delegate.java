/*
 * Each field starts null and is written by GameSdkLogic just before it starts a screen; the
 * screens read it in their handlers, so a value stays until the next login or pay replaces it.
 */
package com.dratefen.sdk.call;

import com.dratefen.sdk.callback.SdkCallbackListener;
import com.dratefen.sdk.mvp.model.MVPPayBean;

/**
 * Shared between the SDK's screens: the listener every login path answers, and the order on the
 * pay screen with its listener.
 */
public class Delegate {
    public static SdkCallbackListener<String> listener;
    public static MVPPayBean payBean;
    public static SdkCallbackListener<String> payListener;
}
