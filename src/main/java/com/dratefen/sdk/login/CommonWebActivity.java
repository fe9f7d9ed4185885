/*
 * Shows a page in a WebView with a progress bar and the page title, loading the static url once,
 * when the screen is created. JavaScript is on and a LoginBridge is exposed to the page. When the
 * page calls login with JSON text, the bridge saves it as the LoginToken, marks the user logged
 * in, answers Delegate.listener and closes the screen. GamePay also opens this screen for its
 * non-WeChat payment.
 */
package com.dratefen.sdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.data.LoginToken;
import com.dratefen.sdk.databinding.CommonWebActivityBinding;
import com.dratefen.sdk.tools.SPDataUtils;

import org.json.JSONObject;

/**
 * The SDK's web screen. Its callers set url before they start it. A login page answers through
 * the JavaScript bridge "GameSdk": GameSdk.login(answer).
 */
public class CommonWebActivity extends Activity {
    /**
     * Read only in onCreate, so changing it later does not affect a screen that is already open.
     */
    public static String url;
    private CommonWebActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CommonWebActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WebView web = binding.commonWeb;
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new LoginBridge(), "GameSdk");
        // Setting a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to a browser.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as a new load reports less.
                binding.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                binding.title.setText(title);
            }
        });
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with back answers no listener, so a caller waiting on Delegate.listener
                // gets no answer from this path.
                finish();
            }
        });
        web.loadUrl(url);
    }

    public class LoginBridge {
        @JavascriptInterface
        public void login(final String message) {
            // JavascriptInterface methods run on a WebView background thread, so the work moves to
            // the UI thread before touching state or finishing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LoginToken loginToken = new LoginToken();
                        // Text that isn't a JSON object throws here, before anything is saved, and
                        // is answered with status 2 instead.
                        loginToken.SetData(new JSONObject(message));
                        // Saved first so that a later sdkInit can restore this login.
                        SPDataUtils.getInstance(CommonWebActivity.this).setObject("loginToken", loginToken);
                        User.isuser = true;
                        User.loginToken = loginToken;
                        Delegate.listener.callback(0, message);
                    } catch (Exception e) {
                        Delegate.listener.callback(2, message);
                    }
                    // Finishes whether the answer was accepted or not.
                    finish();
                }
            });
        }
    }
}
