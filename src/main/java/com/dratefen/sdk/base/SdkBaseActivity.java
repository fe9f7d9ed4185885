/*
 * Base for the SDK's screens: onCreate makes a fresh GameAppInfo for the screen before any
 * subclass step, so subclasses can use it from initViews on. Clicks on views that use this
 * activity as their listener all go to processClick. The static and instance helpers only forward
 * to GameLoginCtrl for md5 hashing and the dialog builder, or wrap Toast and findViewById.
 */
package com.dratefen.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dratefen.sdk.GameAppInfo;
import com.dratefen.sdk.login.GameLoginCtrl;

/**
 * Base of the SDK's screens: sets the layout, then initViews, initListener and initData.
 */
public abstract class SdkBaseActivity extends Activity implements View.OnClickListener {
    protected GameAppInfo mGameAppInfo;
    public String Phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameAppInfo = new GameAppInfo(this);
        // A layout id of 0 skips setContentView, leaving the subclass to set its own content in
        // initViews.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews();
        initListener();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * The caller's variable type picks T, so a mismatch throws ClassCastException where the result
     * is assigned, not here.
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    /** A pressed look while touched; the view's own click still fires. */
    public void setTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Restoring on CANCEL as well as UP keeps a touch that a parent takes over
                    // from leaving the view at half alpha.
                    v.setAlpha(1f);
                }
                return false;
            }
        });
    }

    public void setBuilder(Context context) {
        GameLoginCtrl.getInstance().setBuilder(context);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so code without a screen instance can hash too.
     */
    public static String md5(String text) {
        return GameLoginCtrl.md5(text);
    }
}
