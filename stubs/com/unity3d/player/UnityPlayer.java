/*
 * Stand-in for the Unity engine's UnityPlayer: not Unity. It is only the view that an activity
 * hosts and the message channel back to the game: UnitySendMessage prints each message and keeps
 * it in `messages`, where the start and the tests read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Every message sent, as "object.method: message", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /**
     * The stub records at once, on the caller's thread, while real Unity passes the call on to the
     * named object's script in the game.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + ": " + message;
        System.out.println("UnitySendMessage " + line);
        messages.add(line);
    }
}
