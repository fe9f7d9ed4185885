/*
 * Gives typed access to the views of the activity_gamepay layout. inflate builds the tree, and
 * bind resolves each child by id once, storing the results in final fields. Callers then read the
 * views directly from the binding. If any expected view is absent, bind throws instead of
 * returning a binding with gaps.
 */
package com.dratefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratefen.sdk.R;

/**
 * Holds references to views that stay inside their tree; assigning them here copies nothing and
 * detaches nothing.
 */
public final class ActivityGamepayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alipaytext;

  /**
   * A goback view here is typed ImageView. Each binding's field types follow its own layout, not
   * fields of the same name in other bindings.
   */
  @NonNull
  public final ImageView goback;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button pay;

  @NonNull
  public final TextView quakeTvPayProductName;

  @NonNull
  public final TextView quakeTvPayProductPrice;

  @NonNull
  public final TextView quakeTvPayUsername;

  /**
   * radioGrouppay, rbalipay and rbwechatpay are found independently by id. bind does not check
   * that the two buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup radioGrouppay;

  @NonNull
  public final RadioButton rbalipay;

  @NonNull
  public final RadioButton rbwechatpay;

  @NonNull
  public final RelativeLayout re;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LinearLayout wxtext;

  private ActivityGamepayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alipaytext,
      @NonNull ImageView goback, @NonNull ImageView imageView, @NonNull Button pay,
      @NonNull TextView quakeTvPayProductName, @NonNull TextView quakeTvPayProductPrice,
      @NonNull TextView quakeTvPayUsername, @NonNull RadioGroup radioGrouppay,
      @NonNull RadioButton rbalipay, @NonNull RadioButton rbwechatpay, @NonNull RelativeLayout re,
      @NonNull TextView textView8, @NonNull LinearLayout wxtext) {
    this.rootView = rootView;
    this.alipaytext = alipaytext;
    this.goback = goback;
    this.imageView = imageView;
    this.pay = pay;
    this.quakeTvPayProductName = quakeTvPayProductName;
    this.quakeTvPayProductPrice = quakeTvPayProductPrice;
    this.quakeTvPayUsername = quakeTvPayUsername;
    this.radioGrouppay = radioGrouppay;
    this.rbalipay = rbalipay;
    this.rbwechatpay = rbwechatpay;
    this.re = re;
    this.textView8 = textView8;
    this.wxtext = wxtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGamepayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root's XML layout
    // params are not applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGamepayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root. When requested, attachment
    // is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_gamepay, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGamepayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // findViewById searches the whole subtree, so each id may sit at any depth. If an id appears
    // twice, only the first match found is bound.
    missingId: {
      id = R.id.alipaytext;
      LinearLayout alipaytext = rootView.findViewById(id);
      if (alipaytext == null) {
        break missingId;
      }

      id = R.id.goback;
      // The generic findViewById casts to the declared type, so a view with this id that is not an
      // ImageView throws ClassCastException rather than reaching the null check.
      ImageView goback = rootView.findViewById(id);
      if (goback == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pay;
      Button pay = rootView.findViewById(id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.quake_tv_pay_productName;
      TextView quakeTvPayProductName = rootView.findViewById(id);
      if (quakeTvPayProductName == null) {
        break missingId;
      }

      id = R.id.quake_tv_pay_productPrice;
      TextView quakeTvPayProductPrice = rootView.findViewById(id);
      if (quakeTvPayProductPrice == null) {
        break missingId;
      }

      id = R.id.quake_tv_pay_username;
      TextView quakeTvPayUsername = rootView.findViewById(id);
      if (quakeTvPayUsername == null) {
        break missingId;
      }

      id = R.id.radioGrouppay;
      RadioGroup radioGrouppay = rootView.findViewById(id);
      if (radioGrouppay == null) {
        break missingId;
      }

      id = R.id.rbalipay;
      RadioButton rbalipay = rootView.findViewById(id);
      if (rbalipay == null) {
        break missingId;
      }

      id = R.id.rbwechatpay;
      RadioButton rbwechatpay = rootView.findViewById(id);
      if (rbwechatpay == null) {
        break missingId;
      }

      id = R.id.re;
      RelativeLayout re = rootView.findViewById(id);
      if (re == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.wxtext;
      LinearLayout wxtext = rootView.findViewById(id);
      if (wxtext == null) {
        break missingId;
      }

      return new ActivityGamepayBinding((LinearLayout) rootView, alipaytext, goback, imageView, pay,
          quakeTvPayProductName, quakeTvPayProductPrice, quakeTvPayUsername, radioGrouppay,
          rbalipay, rbwechatpay, re, textView8, wxtext);
    }
    // Only the first missing id is reported; later ones surface one at a time as each is added to
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
