/*
 * Wraps the inflated activity_gamelogin layout so callers reach its views through typed final
 * fields instead of repeated id lookups. Both inflate overloads build the view tree and pass it to
 * bind, which is the one place that resolves every child. bind can also be called on a tree
 * inflated elsewhere. A layout missing any expected id fails at bind time, not at first use.
 */
package com.dratefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratefen.sdk.R;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * because bind throws before construction if any lookup fails.
 */
public final class ActivityGameloginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView benji;

  @NonNull
  public final LinearLayout buttonlogin;

  @NonNull
  public final Button close;

  @NonNull
  public final Button goback;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final LinearLayout home2;

  @NonNull
  public final LinearLayout home3;

  @NonNull
  public final EditText quakeEditFastPhone;

  @NonNull
  public final EditText quakeEditFastVerify;

  @NonNull
  public final LinearLayout quakeLayoutFastPhone;

  @NonNull
  public final LinearLayout quakeLayoutFastVerify;

  @NonNull
  public final Button quakeTvFastGetVerify;

  @NonNull
  public final Button usernamelogin;

  private ActivityGameloginBinding(@NonNull LinearLayout rootView, @NonNull TextView benji,
      @NonNull LinearLayout buttonlogin, @NonNull Button close, @NonNull Button goback,
      @NonNull LinearLayout home, @NonNull LinearLayout home2, @NonNull LinearLayout home3,
      @NonNull EditText quakeEditFastPhone, @NonNull EditText quakeEditFastVerify,
      @NonNull LinearLayout quakeLayoutFastPhone, @NonNull LinearLayout quakeLayoutFastVerify,
      @NonNull Button quakeTvFastGetVerify, @NonNull Button usernamelogin) {
    this.rootView = rootView;
    this.benji = benji;
    this.buttonlogin = buttonlogin;
    this.close = close;
    this.goback = goback;
    this.home = home;
    this.home2 = home2;
    this.home3 = home3;
    this.quakeEditFastPhone = quakeEditFastPhone;
    this.quakeEditFastVerify = quakeEditFastVerify;
    this.quakeLayoutFastPhone = quakeLayoutFastPhone;
    this.quakeLayoutFastVerify = quakeLayoutFastVerify;
    this.quakeTvFastGetVerify = quakeTvFastGetVerify;
    this.usernamelogin = usernamelogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameloginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from its XML until it is later added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets parent supply layout params but keeps the inflated
    // view, rather than parent, as the return value that bind needs as its root.
    View root = inflater.inflate(R.layout.activity_gamelogin, parent, false);
    // parent is dereferenced here, so attachToParent may be true only when parent is non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameloginBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in a fixed order and stop at the first null. If quake_edit_fast_verify were
    // absent but the views before it were present, id would hold R.id.quake_edit_fast_verify at
    // the break, and the views after it would never be looked up.
    missingId: {
      id = R.id.benji;
      TextView benji = rootView.findViewById(id);
      if (benji == null) {
        break missingId;
      }

      id = R.id.buttonlogin;
      LinearLayout buttonlogin = rootView.findViewById(id);
      if (buttonlogin == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.goback;
      Button goback = rootView.findViewById(id);
      if (goback == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.home2;
      LinearLayout home2 = rootView.findViewById(id);
      if (home2 == null) {
        break missingId;
      }

      id = R.id.home3;
      LinearLayout home3 = rootView.findViewById(id);
      if (home3 == null) {
        break missingId;
      }

      id = R.id.quake_edit_fast_phone;
      EditText quakeEditFastPhone = rootView.findViewById(id);
      if (quakeEditFastPhone == null) {
        break missingId;
      }

      id = R.id.quake_edit_fast_verify;
      EditText quakeEditFastVerify = rootView.findViewById(id);
      if (quakeEditFastVerify == null) {
        break missingId;
      }

      id = R.id.quake_layout_fast_phone;
      LinearLayout quakeLayoutFastPhone = rootView.findViewById(id);
      if (quakeLayoutFastPhone == null) {
        break missingId;
      }

      id = R.id.quake_layout_fast_verify;
      LinearLayout quakeLayoutFastVerify = rootView.findViewById(id);
      if (quakeLayoutFastVerify == null) {
        break missingId;
      }

      id = R.id.quake_tv_fast_getVerify;
      Button quakeTvFastGetVerify = rootView.findViewById(id);
      if (quakeTvFastGetVerify == null) {
        break missingId;
      }

      id = R.id.usernamelogin;
      Button usernamelogin = rootView.findViewById(id);
      if (usernamelogin == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if every
      // child was found.
      return new ActivityGameloginBinding((LinearLayout) rootView, benji, buttonlogin, close,
          goback, home, home2, home3, quakeEditFastPhone, quakeEditFastVerify, quakeLayoutFastPhone,
          quakeLayoutFastVerify, quakeTvFastGetVerify, usernamelogin);
    }
    // getResourceName turns the integer id into its package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
