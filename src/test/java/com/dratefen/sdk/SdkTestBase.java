/*
 * Before each test, clears the SDK's static login state and starts one SdkServer for the whole
 * JVM. It then gives the tests helpers that chain: loginScreen() opens GameLogin, telLogin()
 * completes an SMS login on top of it, and waitFor/nextMessage poll for answers made on other
 * threads. UnityPlayer.messages is cleared here, so message indexes count from the start of each
 * test.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dormeno.fkys.MainUnityActivity;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.login.GameLoginCtrl;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * A phone with an IMEI and a SIM number, the stand-in server, and MainUnityActivity started as
 * Unity starts it: debugMode(true), then init().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String IMEI = "861234567890123";
    protected static final String NUMBER = "13800138000";
    protected static SdkServer server;
    protected Application app;
    protected MainUnityActivity unity;

    @Before
    public void startUnity() throws Exception {
        // Port 0 takes any free port. The server is static and never stopped, so its codes and
        // names carry over between tests.
        if (server == null) server = new SdkServer(0);
        // These statics outlive a test in the same JVM; clearing them keeps one test's login or
        // listener from leaking into the next.
        User.isuser = false;
        User.isNetError = false;
        User.loginToken = null;
        GameLoginCtrl.instance = null;
        GameLogin.instance = null;
        Delegate.listener = null;
        UnityPlayer.messages.clear();
        // Set before the activity is built, so requests made in debug mode go to the local server.
        HttpUrlConstants.DEBUG_HOST = "http://localhost:" + server.getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        // Without this permission the SDK could not read the IMEI and line number set next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The number as a SIM reports it, with the +86 country code in front.
        phone(IMEI, "+86" + NUMBER);
        unity = Robolectric.buildActivity(MainUnityActivity.class).setup().get();
        unity.debugMode(true);
        unity.init();
    }

    protected void phone(String imei, String number) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(imei);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(number);
    }

    /** Runs the main looper until the condition holds (HTTP answers come from another thread). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // callbacks posted from other threads run. The final assert makes a timeout fail with
        // "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the next message to Unity and gives it as "AdjustSdk.method: message". */
    protected static String nextMessage(int before) throws InterruptedException {
        // before is the index the wanted message will have, so messages arriving later do not
        // change what is returned.
        waitFor(() -> UnityPlayer.messages.size() > before);
        return UnityPlayer.messages.get(before);
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent off the record; it must name exactly the given class.
        assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // Building with that intent hands its extras to the new activity, as a real start would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the login screen as Unity's checkLogin does. */
    protected GameLogin loginScreen() {
        unity.checkLogin();
        return started(unity, GameLogin.class);
    }

    /** Logs in from Unity with the code the server sent; gives the message Unity got. */
    protected String telLogin() throws InterruptedException {
        loginScreen();
        unity.callGetTelVerify(NUMBER);
        // Index 0 is the answer to the code request and index 1 the login answer, so telLogin must
        // run before anything else in a test messages Unity.
        nextMessage(0);
        unity.callTelLogin(NUMBER, server.codes.get(NUMBER));
        return nextMessage(1);
    }
}
