/*
 * Gates game start behind a privacy notice and the READ_PHONE_STATE permission, then launches
 * MainUnityActivity. onCreate reads two meta-data values, then checks the acceptance flag stored
 * in SharedPreferences and, on API 23 or later, the permission. If either is missing, it shows a
 * non-cancelable WebView dialog. Agreeing requests the permission, and a grant both stores
 * acceptance and opens the game. Declining the dialog, or denying the permission when a rationale
 * can still be shown, finishes the activity; a permanent denial offers the system settings
 * instead.
 */
package com.dormeno.fkys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.dratefen.sdk.utils.PermissionUtil;

public class PrivacyActivity extends Activity implements DialogInterface.OnClickListener {
    /**
     * Starting values that onCreate replaces with the useLocalHtml and privacyUrl meta-data; they
     * stay in effect only if the activity lookup throws.
     */
    boolean useLocalHtml = true;
    String privacyUrl = "https://www.game-portal.example/userys.html";
    /**
     * Notice shown when useLocalHtml is true; its links are absolute URLs because it is loaded
     * with no base URL.
     */
    final String htmlStr = "欢迎使用本游戏，在使用本游戏前，请您充分阅读并理解<a href=\"https://www.game-portal.example/userys.html\">《用户协议》</a>和<a href=\"https://www.game-portal.example/userxy.html\">《隐私政策》</a>各条\n" +
            "款，了解我们对于个人信息的处理规则和权限申请的目的，特别提醒您注意前述协议中关于\n" +
            "我们免除自身责任，限制您的权力的相关条款及争议解决方式，司法管辖等内容。我们将严\n" +
            "格遵守相关法律法规和隐私政策以保护您的个人隐私。为确保您的游戏体验，我们会向您申请以下必要权限，您可选择同意或者拒绝，拒绝可能会导致无法进入本游戏。同时，我们会根据本游戏中相关功能的具体需要向您申请非必要的权限，您可选择同意或者拒绝，拒绝可能会导致部分游戏体验异常。其中必要权限包括：设备权限(必要)：读取唯一设备标识 (AndroidID、mac)，生成帐号、保存和恢复游戏数据，识别异常状态以及保障网络及运营安全。存储权限(必要)：访问您的存储空间，以便使您可以下载并保存内容、图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ActivityInfo info = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            // For an absent key, getBoolean yields false and getString yields null, so a missing
            // useLocalHtml switches to the remote page. The bundle itself must exist, because only
            // NameNotFoundException is caught.
            useLocalHtml = info.metaData.getBoolean("useLocalHtml");
            privacyUrl = info.metaData.getString("privacyUrl");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If acceptance is stored and the permission is held (or the API is below 23), the game
        // opens at once; if acceptance is stored but the permission is not held, or acceptance was
        // never stored, the dialog shows again.
        if(GetPrivacyAccept())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    ShowPrivacyDialog();
                } else {
                    EnterUnityActivity();
                }
            } else {
                EnterUnityActivity();
            }
        }else{
            ShowPrivacyDialog();
        }

    }

    /**
     * Ties the request made in RequestPermission to the matching branch of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 9118;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void RequestPermission() {
        requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, REQUEST_CODE);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                // Below API 23, agreeing enters the game without calling SetPrivacyAccept, so on
                // those versions the dialog reappears at each launch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    RequestPermission();
                else
                    EnterUnityActivity();
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("fkys", "======onRequestPermissionsResult=============" + requestCode);
        switch (requestCode) {
            case REQUEST_CODE:
                Log.d("fkys", "======onRequestPermissionsResult=============>>>>");
                for (int i = 0; i < permissions.length; i++) {
                    String perm = permissions[i];
                    // Acceptance is stored only on this grant path, which is what lets onCreate
                    // skip the dialog on later launches.
                    if (perm.equals("android.permission.READ_PHONE_STATE")) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            SetPrivacyAccept(true);
                            EnterUnityActivity();
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            // denied permanently: point the user to the settings
                            showWarningDialog(permissions[i]);
                        } else {
                            // A plain denial closes the activity without storing acceptance, so
                            // the next launch shows the privacy dialog again.
                            finish();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The settings button leaves this activity open behind the settings screen; the exit button
     * finishes it.
     */
    private void showWarningDialog(String perm){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("为了保证游戏正常运行，需要您在设置中勾选如下权限：电话权限（读取手机状态、移动网络信息）。");
        builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PermissionUtil.GoToSetting(PrivacyActivity.this);
            }
        });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    private void ShowPrivacyDialog() {
        WebView view = new WebView(this);
        // The local HTML needs no WebViewClient; only the remote page gets one below.
        if (useLocalHtml) {
            view.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        } else {
            view.loadUrl(privacyUrl);
            // Link taps stay inside the dialog's WebView instead of opening a browser, and the
            // first load error triggers one reload.
            view.setWebViewClient(new WebViewClient() {
                // Per-client flag limiting recovery to one reload; later errors stay on screen.
                private boolean reloaded;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (!reloaded) {
                        reloaded = true;
                        view.reload();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and outside taps cannot dismiss the dialog; both buttons go to this
        // activity's onClick, which tells them apart by which.
        builder.setCancelable(false);
        builder.setView(view);
        builder.setTitle("隐私保护提示");
        builder.setNegativeButton("退出", this);
        builder.setPositiveButton("同意", this);
        builder.create().show();
    }

    private void EnterUnityActivity() {

        Intent i = new Intent();
        // The target is named by string, so renaming or moving MainUnityActivity requires updating
        // this literal too.
        i.setClassName(this, "com.dormeno.fkys.MainUnityActivity");
        startActivity(i);
    }

    private void SetPrivacyAccept(boolean f) {
        // apply writes in the background; the file name and key must match those read in
        // GetPrivacyAccept.
        SharedPreferences.Editor dt = getSharedPreferences("PlayerPrefs", MODE_PRIVATE).edit();
        dt.putBoolean("PrivacyAccepted", f);
        dt.apply();
    }

    private boolean GetPrivacyAccept() {
        SharedPreferences dt = getSharedPreferences("PlayerPrefs", MODE_PRIVATE);
        // Returns false when the key was never written, so a first launch always shows the dialog.
        return dt.getBoolean("PrivacyAccepted", false);
    }
}
