/*
 * Runs the whole SDK end to end under Robolectric, playing both Android and the Unity game. It
 * gives the phone an IMEI and a SIM line number, then launches PrivacyActivity, agrees and grants
 * READ_PHONE_STATE. It then calls MainUnityActivity in the order a game would: debug mode and
 * init, login check, phone code, phone login, pay and logout. SdkServer answers every HTTP call,
 * and its codes map supplies the code sent for the number. opened() turns each started Intent into
 * a running Activity, and waitForMessage() pumps the main looper until Unity gets a message.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dormeno.fkys.MainUnityActivity;
import com.dormeno.fkys.PrivacyActivity;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.SdkServer;

/**
 * The start: Android (Robolectric) launches the app at PrivacyActivity on a phone with an IMEI and
 * a SIM, then this plays the Unity game's part and calls MainUnityActivity as Unity would.
 * -Dnumber=... and -Dorder=... change the phone number and the order json.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * The Robolectric application; its shadow records the activities started and the permissions
     * granted at each step.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void play() throws Exception {
        // The number stays bare because callGetTelVerify and the server's codes map use it as
        // given, while the SIM line number below gets the +86 prefix.
        String number = System.getProperty("number", "13800138000");
        String order = System.getProperty("order", "{\"amount\":6,\"productName\":\"60 gems\",\"description\":\"gem pack\","
                + "\"game_roleid\":\"role1\",\"serverid\":\"s1\",\"extra\":\"x\",\"nickname\":\"Hero\"}");
        // getPort() gives the port this server actually listens on; the debug host is built from
        // it below.
        SdkServer server = new SdkServer(0);
        // Set before PrivacyActivity starts so that any device info read during launch already
        // sees this IMEI and number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("861234567890123");
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+86" + number);

        step("launch PrivacyActivity: the privacy dialog shows, Agree");
        // setup() runs create, start and resume, so the privacy dialog is already up and is the
        // latest dialog when its button is clicked.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the permission answer arrives.
        shadowOf(Looper.getMainLooper()).idle();
        step("READ_PHONE_STATE granted");
        // Granting on the application first makes any later permission check pass; the result
        // callback alone only reports the answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        privacy.onRequestPermissionsResult(9118, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // opened() returns null when PrivacyActivity started nothing, otherwise the built screen.
        MainUnityActivity unity = (MainUnityActivity) opened();

        step("debugMode(true) at " + server.getPort() + ", init()");
        // Must come before debugMode(true), which copies DEBUG_HOST into every URL; set
        // afterwards, the URLs would keep the old host.
        HttpUrlConstants.DEBUG_HOST = "http://localhost:" + server.getPort() + "/";
        unity.debugMode(true);
        unity.init();
        step("checkLogin()");
        unity.checkLogin();
        // Builds whatever screen checkLogin started, so its onCreate runs as it would on a device.
        opened();
        step("callGetTelVerify(" + number + ")");
        unity.callGetTelVerify(number);
        // The verify answer comes back asynchronously, so waiting for the next Unity message makes
        // sure the server has recorded a code before it is read.
        waitForMessage();
        step("callTelLogin(" + number + ", " + server.codes.get(number) + ")");
        unity.callTelLogin(number, server.codes.get(number));
        waitForMessage();
        step("verifyLogin() = " + unity.verifyLogin());
        step("getPay(" + order + ")");
        unity.getPay(order);
        // Builds the pay screen so it shows the order; nothing presses pay, so no pay request is
        // sent.
        opened();
        step("logout()");
        unity.logout();
        step("verifyLogin() = " + unity.verifyLogin());
        server.stop();
    }

    private static void step(String text) {
        System.out.println("== " + text);
    }

    /** Shows the screen that the last call opened, as Android would. */
    private Activity opened() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each call sees each started
        // screen once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            step("no screen opened");
            return null;
        }
        step("screen opened: " + intent.getComponent().getClassName());
        // Loaded by name so that any started screen, from the game or the SDK, can be built with
        // the intent that started it.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the SDK's HTTP answer arrive on the main thread. */
    private static void waitForMessage() throws InterruptedException {
        int before = UnityPlayer.messages.size();
        // Gives up after 500 rounds of 10 ms, about five seconds; each round idles the main looper
        // so handlers posted from the HTTP thread get to run.
        for (int i = 0; i < 500 && UnityPlayer.messages.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
