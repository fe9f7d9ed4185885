/*
 * Binds the common_web_activity layout, whose root is a RelativeLayout holding a back container, a
 * title, a progress bar, a WebView and a CustomFrameLayout. inflate creates the tree and defers to
 * bind. bind looks up each child in order and returns a binding only when all five are present;
 * otherwise it throws naming the first id that was absent.
 */
package com.dratefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratefen.sdk.R;
import com.dratefen.sdk.web.CustomFrameLayout;

public final class CommonWebActivityBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so bind's cast requires the layout's top element to be that class or
   * a subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final WebView commonWeb;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  /**
   * The declared type is CustomFrameLayout, so the view carrying web_fram must be an instance of
   * it or the lookup's cast fails.
   */
  @NonNull
  public final CustomFrameLayout webFram;

  private CommonWebActivityBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout back,
      @NonNull WebView commonWeb, @NonNull ProgressBar progressBar, @NonNull TextView title,
      @NonNull CustomFrameLayout webFram) {
    this.rootView = rootView;
    this.back = back;
    this.commonWeb = commonWeb;
    this.progressBar = progressBar;
    this.title = title;
    this.webFram = webFram;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view, not parent, is returned because attachToRoot is false, which keeps bind's
    // root correct.
    View root = inflater.inflate(R.layout.common_web_activity, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent must be false when no parent is given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks proceed back, common_web, progress_bar, title, web_fram. With title absent, id ends
    // as R.id.title and web_fram is never searched.
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.common_web;
      WebView commonWeb = rootView.findViewById(id);
      if (commonWeb == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.web_fram;
      CustomFrameLayout webFram = rootView.findViewById(id);
      if (webFram == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a wrong root type
      // would be.
      return new CommonWebActivityBinding((RelativeLayout) rootView, back, commonWeb, progressBar,
          title, webFram);
    }
    // The resource name of the failing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
