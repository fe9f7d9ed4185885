/*
 * Drives PrivacyActivity, the app's first screen, through each outcome. Agreeing and granting
 * READ_PHONE_STATE starts MainUnityActivity, and that is remembered, so a second launch starts the
 * game without a dialog. Exiting, or denying while a rationale can still be shown, finishes the
 * screen; a denial without rationale offers the settings page. The last test inflates each SDK
 * layout binding and checks that binding a layout without its views fails, naming id/benji.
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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dormeno.fkys.MainUnityActivity;
import com.dormeno.fkys.PrivacyActivity;
import com.dratefen.sdk.databinding.ActivityGameloginBinding;
import com.dratefen.sdk.databinding.ActivityGamepayBinding;
import com.dratefen.sdk.databinding.CommonNetErrorBinding;
import com.dratefen.sdk.databinding.CommonWebActivityBinding;
import com.dratefen.sdk.databinding.DialogSdkLoadingBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Clicks a button on the newest dialog, then idles the main looper so that what the click
     * posted runs before the test checks.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeAndGrantEntersTheGameFromThenOn() {
        PrivacyActivity first = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        // Agreeing leads straight to the permission request.
        assertEquals(PHONE_STATE, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // Granted on the application before the result callback, so any check PrivacyActivity
        // makes then already sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        first.onRequestPermissionsResult(9118, new String[]{PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainUnityActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Reset so that any dialog found afterwards could only come from the second launch.
        ShadowAlertDialog.reset();
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // No dialog on the second launch shows that the earlier agreement and grant are
        // remembered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainUnityActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAndDenialCloseTheApp() {
        PrivacyActivity exit = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(exit.isFinishing());

        PrivacyActivity denied = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // A rationale marks a denial that could be asked again, yet PrivacyActivity still closes.
        shadowOf(denied.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE, true);
        denied.onRequestPermissionsResult(9118, new String[]{PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
    }

    @Test
    public void deniedForGoodPointsToTheSettings() {
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // No rationale means the denial is final; the dialog shown then has a positive button that
        // opens the settings page.
        gate.onRequestPermissionsResult(9118, new String[]{PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(gate).getNextStartedActivity().getAction());
    }

    @Test
    public void everyLayoutBinds() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Each check reads one view field, so a layout missing that id fails here.
        assertNotNull(ActivityGameloginBinding.inflate(inflater).quakeTvFastGetVerify);
        assertNotNull(ActivityGamepayBinding.inflate(inflater).rbwechatpay);
        assertNotNull(CommonWebActivityBinding.inflate(inflater).commonWeb);
        assertNotNull(CommonNetErrorBinding.inflate(inflater).errorTxt);
        assertNotNull(DialogSdkLoadingBinding.inflate(inflater).progressBar1);
        try {
            // An empty LinearLayout has none of the login layout's views, so bind has to throw;
            // the message must end with the missing id.
            ActivityGameloginBinding.bind(new LinearLayout(RuntimeEnvironment.getApplication()));
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/benji"));
            return;
        }
        // Reached only when bind returns without throwing.
        throw new AssertionError("bound a layout without its views");
    }
}
