/*
 * Covers paying and the SDK's web pages against SdkServer. getPay with an order JSON opens
 * GamePay, whose pay button sends the order and then goes on to WeChat, or for Alipay to the order
 * page in CommonWebActivity. WXPayEntryActivity's answer then reaches Unity on success or only
 * shows a toast on cancel. The tests that pay call telLogin() first, since the server refuses an
 * order without a token it issued. The quick web login reads the answer the server wrote into its
 * page and hands it to the page's GameSdk bridge.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dormeno.yyzzh.cfys.wxapi.WXPayEntryActivity;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.login.CommonWebActivity;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.pay.GamePay;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

public class PayWebTest extends SdkTestBase {
    /**
     * On success, Unity gets back this JSON verbatim. Its amount "6.00" is shown as "￥6.0", so the
     * screen parses the price as a number.
     */
    private static final String ORDER = "{\"amount\":\"6.00\",\"productName\":\"60 gems\",\"description\":\"gem pack\","
            + "\"game_roleid\":\"r1\",\"serverid\":\"s1\",\"extra\":\"x\",\"nickname\":\"Hero\"}";

    private GamePay payScreen() {
        unity.getPay(ORDER);
        return started(unity, GamePay.class);
    }

    @Test
    public void payReachesWeChatAndItsAnswerReachesUnity() throws Exception {
        telLogin();
        GamePay pay = payScreen();
        assertEquals("60 gems", ((TextView) pay.findViewById(R.id.quake_tv_pay_productName)).getText().toString());
        assertEquals("￥6.0", ((TextView) pay.findViewById(R.id.quake_tv_pay_productPrice)).getText().toString());
        assertEquals("Hero", ((TextView) pay.findViewById(R.id.quake_tv_pay_username)).getText().toString());
        pay.findViewById(R.id.pay).performClick();
        // The order request runs off the main thread; with no WeChat app on the test device, the
        // answer ends in this toast.
        waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        int before = UnityPlayer.messages.size();
        PayResp resp = new PayResp();
        // -2 is WeChat's user-cancel code. A cancel only toasts and sends Unity nothing, so the
        // message count stays the same.
        resp.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(before, UnityPlayer.messages.size());

        // The success answer is checked against a second pay screen, which the SDK must finish
        // once payment succeeds.
        pay = payScreen();
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("AdjustSdk.RechargeSucceed: " + ORDER, UnityPlayer.messages.get(before));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayOpensTheOrderPage() throws Exception {
        telLogin();
        GamePay pay = payScreen();
        pay.findViewById(R.id.rbalipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        // The web page starts only after the server answers, so the test waits for the started
        // activity.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        CommonWebActivity web = started(pay, CommonWebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.common_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HttpUrlConstants.DEBUG_HOST + "sdk/order?id="));
    }

    @Test
    public void payWithoutALoginIsRefused() throws Exception {
        // No telLogin here, so the SDK has no token the server issued; the server refuses with
        // "请先登录", which shows as a toast.
        payScreen().findViewById(R.id.pay).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void badOrderJsonOpensNothing() {
        // The order lacks the other fields that ORDER carries, and the SDK then starts no
        // activity.
        unity.getPay("{\"amount\":6}");
        assertNull(shadowOf(unity).getNextStartedActivity());
    }

    @Test
    public void openUrlShowsThePage() {
        unity.callOpenUrl("https://www.game-portal.example/news.html");
        CommonWebActivity web = started(unity, CommonWebActivity.class);
        WebView page = web.findViewById(R.id.common_web);
        assertEquals("https://www.game-portal.example/news.html", shadowOf(page).getLastLoadedUrl());
        // The chrome client's callbacks are called by hand, as a loading page would call them. The
        // title bar and progress bar must follow.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "News");
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals("News", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(40, web.<android.widget.ProgressBar>findViewById(R.id.progress_bar).getProgress());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void quickWebLogin() throws Exception {
        GameLogin login = loginScreen();
        // A quick login started while the login screen is open closes that screen and opens the
        // web login page.
        unity.callTelQuickLogin();
        assertTrue(login.isFinishing());
        CommonWebActivity web = started(login, CommonWebActivity.class);
        WebView page = web.findViewById(R.id.common_web);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(HttpUrlConstants.WebLoginUrl + "?imei=" + IMEI, url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        // 13 is the length of "var answer = ". The cut yields the login JSON the server wrote into
        // the script.
        String answer = html.substring(html.indexOf("var answer = ") + 13, html.indexOf(";</script>"));
        assertFalse(User.verifyLogin());
        ((CommonWebActivity.LoginBridge) shadowOf(page).getJavascriptInterface("GameSdk")).login(answer);
        // Index 0, because nothing else in this test has messaged Unity before the bridge call.
        assertEquals("AdjustSdk.LoginSucceed: " + answer, UnityPlayer.messages.get(0));
        assertTrue(User.verifyLogin());
        assertTrue(web.isFinishing());
    }
}
