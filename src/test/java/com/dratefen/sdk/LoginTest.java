/*
 * Drives the SDK's sign-in paths end to end under Robolectric, against the in-process SdkServer
 * from SdkTestBase. The paths are the login screen's buttons, the calls a Unity game makes on
 * MainUnityActivity, QQ's answer through the Tencent stub and WeChat's answer through
 * WXEntryActivity. Each test judges the result by the messages UnityPlayer records, the latest
 * toast and the token saved through SPDataUtils. nextMessage(n) waits for the message at index n,
 * so each test counts the messages it has caused so far. restart() clears the SDK's static state
 * to show what survives in saved data alone.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dormeno.fkys.MainUnityActivity;
import com.dormeno.yyzzh.cfys.wxapi.WXEntryActivity;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.login.GameLoginCtrl;
import com.dratefen.sdk.tools.SPDataUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {

    /** Taps the button that shows the given text, as a user would. */
    private static void tap(View view, String text) {
        // Text must match exactly, so "一键登录" does not also hit "本机号码一键登录". The walk is depth first
        // and clicks every matching Button, not just the first. A label with no button clicks
        // nothing, so a wrong label only fails at a later assert.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups have children to search; any other view that is not a matching
            // Button ends the walk there.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static void tap(Activity activity, String text) {
        // Searching from the decor view covers every view in the activity's window, not just its
        // content layout.
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Answers QQ's authorization as QQ would. */
    private static void answerQQ(Activity asked) {
        // The Tencent stub's login started this request for result; taking its intent lets
        // receiveResult match it to that request code. If nothing was started (the tap never
        // reached QQ), the next record is null and this line throws.
        Intent request = shadowOf(asked).getNextStartedActivityForResult().intent;
        // The three extras Tencent.onActivityResultData reads. The openid OPENID42 later turns
        // into the nickname "QQ_OPENID42" through the UserInfo stub, which is why the QQ tests
        // look it up by this id.
        Intent answer = new Intent().putExtra("openid", "OPENID42").putExtra("access_token", "qqtoken").putExtra("expires_in", "7776000");
        shadowOf(asked).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void smsCodeOnTheLoginScreen() throws Exception {
        GameLogin login = loginScreen();
        tap(login, "手机验证码登录");
        assertEquals(View.VISIBLE, login.findViewById(R.id.home3).getVisibility());
        ((EditText) login.findViewById(R.id.quake_edit_fast_phone)).setText(NUMBER);
        // The server is shared by every test in the JVM, so an old code for NUMBER may still be
        // held. Removing it makes the code read after the countdown the one this request produced.
        server.codes.remove(NUMBER);
        Button getCode = login.findViewById(R.id.quake_tv_fast_getVerify);
        getCode.performClick();
        // The button turning disabled marks that the send went through; from then its label must
        // show the 60-second countdown.
        waitFor(() -> !getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        String code = server.codes.get(NUMBER);
        EditText verify = login.findViewById(R.id.quake_edit_fast_verify);

        // A five-digit code is refused before any request is made. The toast differs from the
        // server's "验证码错误", and no message reaches Unity.
        verify.setText("12345");
        login.findViewById(R.id.usernamelogin).performClick();
        assertEquals("登陆失败:验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());

        // A six-digit code sure to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000. The server rejects it, and the SDK reports LoginFail as message 0.
        verify.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.usernamelogin).performClick();
        assertEquals("AdjustSdk.LoginFail: 1", nextMessage(0));
        // The toast may come after the message, so it is waited for rather than read at once.
        waitFor(() -> "登陆失败:验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        verify.setText(code);
        login.findViewById(R.id.usernamelogin).performClick();
        // Index 1, because the failed attempt already took index 0.
        String answer = nextMessage(1);
        assertTrue(answer, answer.startsWith("AdjustSdk.LoginSucceed: {\"code\":1"));
        assertTrue(login.isFinishing());
        // The saved token is what initRestoresASavedLogin relies on after a restart.
        assertNotNull(SPDataUtils.getInstance(app).getObject("loginToken"));
    }

    @Test
    public void oneTapWithTheSimNumber() throws Exception {
        GameLogin login = loginScreen();
        tap(login, "本机号码一键登录");
        assertEquals(View.VISIBLE, login.findViewById(R.id.home2).getVisibility());
        tap(login, "一键登录");
        assertTrue(nextMessage(0).startsWith("AdjustSdk.LoginSucceed: "));
        assertTrue(unity.verifyLogin());
    }

    @Test
    public void oneTapWithoutANumberOpensTheAccountPage() {
        // With no SIM number the one-tap path cannot run. The SDK then switches to the SMS panel
        // (home3) and hides the chooser (home).
        phone(IMEI, null);
        GameLogin login = loginScreen();
        tap(login, "本机号码一键登录");
        assertEquals("您的设备或者SIM无法一键登陆，帮您跳转到账号登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.home3).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.home).getVisibility());
    }

    @Test
    public void qqOnTheLoginScreen() throws Exception {
        GameLogin login = loginScreen();
        tap(login, "QQ登录");
        answerQQ(login);
        assertTrue(nextMessage(0).startsWith("AdjustSdk.LoginSucceed: "));
        // The server stores the posted uname under the openid. "QQ_OPENID42" is the UserInfo
        // stub's nickname, so this shows the SDK fetched the user info and posted it.
        assertEquals("QQ_OPENID42", server.names.get("OPENID42"));
    }

    @Test
    public void qqFromUnity() throws Exception {
        unity.checkLogin();
        unity.callQQLogin();
        // A cancelled result with no data makes the Tencent stub call onCancel, which the SDK
        // turns into LoginFail: 1.
        shadowOf(unity).receiveResult(shadowOf(unity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("AdjustSdk.LoginFail: 1", nextMessage(0));
        // A second try after a cancel must still work; it succeeds as message 1.
        unity.callQQLogin();
        answerQQ(unity);
        assertTrue(nextMessage(1).startsWith("AdjustSdk.LoginSucceed: "));

        // QQ nicknames may hold the form's own characters
        Field nickname = GameLoginCtrl.class.getDeclaredField("Nickname");
        nickname.setAccessible(true);
        nickname.set(null, "Tom & Jerry+1=%");
        // No new QQ answer is given, so this call reuses the openid from the earlier login; the
        // name is filed under OPENID42.
        GameLoginCtrl.getInstance().Qq_Login();
        assertTrue(nextMessage(2).startsWith("AdjustSdk.LoginSucceed: "));
        assertEquals("Tom & Jerry+1=%", server.names.get("OPENID42"));
    }

    @Test
    public void weChatWithoutTheAppOnlyToasts() {
        GameLogin login = loginScreen();
        tap(login, "微信登录");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Reset so the next assert sees a toast from callWXLogin, not the one left by the login
        // screen.
        ShadowToast.reset();
        unity.callWXLogin();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void weChatAnswers() throws Exception {
        unity.checkLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode";
        // setup() takes the activity through create, start and resume; onResp is then called
        // directly, as the WeChat SDK would call it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(nextMessage(0).startsWith("AdjustSdk.LoginSucceed: "));
        assertTrue(entry.isFinishing());

        // The same response is reused with a cancel code on a fresh entry activity, since the
        // first one is already finishing.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("AdjustSdk.LoginFail: 1", nextMessage(1));
    }

    @Test
    public void phoneLoginFromUnity() throws Exception {
        unity.checkLogin();
        unity.callGetTelVerify("12345");
        assertEquals("AdjustSdk.TelTelVerifyResult: 0", nextMessage(0));
        unity.callGetTelVerify(NUMBER);
        assertEquals("AdjustSdk.TelTelVerifyResult: 1", nextMessage(1));
        String code = server.codes.get(NUMBER);
        unity.callTelLogin(NUMBER, "12");
        assertEquals("登陆失败:验证码不正确", ShadowToast.getTextOfLatestToast());
        unity.callTelLogin(NUMBER, code.equals("000000") ? "111111" : "000000");
        assertEquals("AdjustSdk.LoginFail: 1", nextMessage(2));
        assertFalse(unity.verifyLogin());
        unity.callTelLogin(NUMBER, code);
        String answer = nextMessage(3);
        assertTrue(answer.startsWith("AdjustSdk.LoginSucceed: "));
        assertTrue(unity.verifyLogin());
    }

    /** What a restart of the app leaves: the saved data, not the SDK's memory. */
    private MainUnityActivity restart() {
        // These static fields would otherwise outlive the old activity and prove the login from
        // memory, not from saved data.
        User.isuser = false;
        User.loginToken = null;
        GameLoginCtrl.instance = null;
        MainUnityActivity again = Robolectric.buildActivity(MainUnityActivity.class).setup().get();
        again.debugMode(true);
        again.init();
        return again;
    }

    @Test
    public void initRestoresASavedLogin() throws Exception {
        String answer = telLogin().substring("AdjustSdk.LoginSucceed: ".length());
        unity = restart();
        assertTrue(unity.verifyLogin());
        // Counting first keeps the check independent of any messages sent during restart(). The
        // next message must be the saved answer, replayed unchanged.
        int before = UnityPlayer.messages.size();
        GameLogin login = loginScreen();
        assertEquals("AdjustSdk.LoginSucceed: " + answer, UnityPlayer.messages.get(before));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutDropsTheLogin() throws Exception {
        telLogin();
        int before = UnityPlayer.messages.size();
        unity.logout();
        assertEquals("AdjustSdk.SignOut: ", UnityPlayer.messages.get(before));
        assertFalse(unity.verifyLogin());
        // A restarted app still not logged in shows the saved token was removed too, not just the
        // in-memory state.
        assertFalse(restart().verifyLogin());
    }

    @Test
    public void offlineOpensNoLoginScreen() {
        // isNetError and the controller are reset so a fresh controller sees the missing
        // connection. A null active network makes the device look offline.
        User.isNetError = false;
        GameLoginCtrl.instance = null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainUnityActivity offline = Robolectric.buildActivity(MainUnityActivity.class).setup().get();
        offline.init();
        offline.checkLogin();
        // No login screen and no message: offline, checkLogin does nothing visible.
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
