/*
 * A FrameLayout with only the constructor that layout inflation calls, so that it can be named in
 * XML layouts.
 */
package com.dratefen.sdk.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds the web screen's WebView.
 */
public class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
