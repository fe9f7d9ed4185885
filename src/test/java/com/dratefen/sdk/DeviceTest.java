/*
 * Checks the device and network side of the SDK, building on SdkTestBase, which supplies unity,
 * app, server, IMEI, NUMBER and waitFor. The tests cover URL switching by debugMode, IMEI reading
 * and opening a url, the Unity permission round trip, GameAppInfo's device fields, and whether
 * HttpUtil answers on the main thread. Each test starts with the debug URLs already pointing at
 * the test server, as the first test shows.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.tools.SPDataUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DeviceTest extends SdkTestBase {
    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    @Test
    public void debugModeMovesEveryUrl() {
        // Captured before debugMode(false), so these are the debug URLs that the base's setup
        // produced.
        String[] urls = {HttpUrlConstants.VerifyUrl, HttpUrlConstants.MobileLoginUrl, HttpUrlConstants.WxLoginUrl,
                HttpUrlConstants.QqLoginUrl, HttpUrlConstants.WebLoginUrl, HttpUrlConstants.PayUrl};
        unity.debugMode(false);
        String[] release = {HttpUrlConstants.VerifyUrl, HttpUrlConstants.MobileLoginUrl, HttpUrlConstants.WxLoginUrl,
                HttpUrlConstants.QqLoginUrl, HttpUrlConstants.WebLoginUrl, HttpUrlConstants.PayUrl};
        // Each index pairs one endpoint in its debug and release forms.
        for (int i = 0; i < urls.length; i++) {
            assertTrue(urls[i], urls[i].startsWith("http://localhost:" + server.getPort() + "/"));
            assertTrue(release[i], release[i].startsWith(HttpUrlConstants.RELEASE_HOST));
        }
    }

    @Test
    public void imeiAndOpenApp() {
        // From Android 10 the platform refuses the IMEI to ordinary apps, READ_PHONE_STATE or not.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // With the permission refused, getIMEI gives null instead of throwing.
        assertNull(unity.getIMEI());
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        assertEquals(IMEI, unity.getIMEI());
        // The url must come back unchanged as the data of an ACTION_VIEW intent.
        unity.openApp("https://www.game-portal.example/app.apk");
        Intent browser = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.game-portal.example/app.apk", browser.getDataString());
    }

    @Test
    public void phoneStatePermissionFromUnity() {
        // The same request code comes back in each result below, as Android would pass it.
        unity.RequestPermission(new String[]{PHONE_STATE}, 928756);
        assertEquals(928756, shadowOf(unity).getLastRequestedPermission().requestCode);
        String[] asked = {PHONE_STATE};
        unity.onRequestPermissionsResult(928756, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant becomes a Unity message naming the permission.
        assertEquals("AdjustSdk.onRequestPermissionsResult: " + PHONE_STATE, UnityPlayer.messages.get(0));

        // With a rationale to show, the denial is reported to Unity as onPermissionsFail.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE, true);
        unity.onRequestPermissionsResult(928756, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("AdjustSdk.onPermissionsFail: " + PHONE_STATE, UnityPlayer.messages.get(1));

        // Without a rationale the denial is treated as final: no Unity message is added, and a
        // dialog offers the settings page, which its positive button opens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE, false);
        unity.onRequestPermissionsResult(928756, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, UnityPlayer.messages.size());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so it must run before the started intent
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(unity).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceInfo() {
        // The fields are read after initAppInfo, from the TelephonyManager shadow the base
        // prepared.
        GameAppInfo info = new GameAppInfo(unity);
        info.initAppInfo();
        assertEquals(IMEI, info.mIMEI);
        // The SIM line number keeps its country prefix.
        assertEquals("+86" + NUMBER, info.mPhone);
        assertNotNull(info.mMac);
        String id = GameAppInfo.getAndroidId(app);
        // The Android id must be 32 lowercase hex digits; both getters agree, and the same value
        // is found saved under android_id.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, GameAppInfo.getAndroidIdImpl(app));
        assertEquals(id, SPDataUtils.getInstance(app).getString("android_id", ""));
    }

    @Test
    public void deviceInfoWithoutPermissionAsksForIt() {
        // With READ_PHONE_STATE denied, no IMEI is read, the permission is asked for again, and a
        // dialog is left showing.
        shadowOf(app).denyPermissions(PHONE_STATE);
        GameAppInfo info = new GameAppInfo(unity);
        info.initAppInfo();
        assertNull(info.mIMEI);
        assertEquals(PHONE_STATE, shadowOf(unity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void httpAnswersAndErrorsOnTheMainThread() throws Exception {
        String[] got = new String[2];
        // Each slot records the message only when it arrives on the main thread, otherwise a
        // marker text, so a wrong thread shows up in the assertion.
        HttpUtilCallback callback = new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) {
                got[0] = Looper.myLooper() == Looper.getMainLooper() ? message : "off the main thread";
            }

            @Override
            public void onHttpSendError(String message) {
                got[1] = Looper.myLooper() == Looper.getMainLooper() ? message : "off the main thread";
            }
        };
        // An empty mobile number is refused with code 0, which still arrives as a received answer,
        // not an error.
        HttpUtil.httpPost(HttpUrlConstants.VerifyUrl, "mobile=&type=1", callback);
        // An unknown path gives 404, which HttpUtil reports through onHttpSendError with the
        // status as its text.
        HttpUtil.httpGet(HttpUrlConstants.DEBUG_HOST + "sdk/missing", callback);
        // Both answers are awaited together, since their order of arrival isn't fixed.
        waitFor(() -> got[0] != null && got[1] != null);
        assertEquals("{\"code\":0,\"msg\":\"手机号不正确\"}", got[0]);
        assertEquals("404", got[1]);
    }
}
