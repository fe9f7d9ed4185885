/*
 * Binds the common_net_error layout, whose root view also serves as the commonNetError field. bind
 * takes the root without a lookup, then finds the button, image and text children by id. It either
 * returns a full binding or throws naming the first missing id.
 */
package com.dratefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratefen.sdk.R;

public final class CommonNetErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout commonNetError;

  @NonNull
  public final Button errorBtn;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final TextView errorTxt;

  private CommonNetErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commonNetError, @NonNull Button errorBtn, @NonNull ImageView errorImg,
      @NonNull TextView errorTxt) {
    this.rootView = rootView;
    this.commonNetError = commonNetError;
    this.errorBtn = errorBtn;
    this.errorImg = errorImg;
    this.errorTxt = errorTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned root is the layout itself and can be handed
    // to bind.
    View root = inflater.inflate(R.layout.common_net_error, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonNetErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before missing children are checked.
      LinearLayout commonNetError = (LinearLayout) rootView;

      // Child lookups stop at the first absent id. For example, if error_img were absent, id would
      // hold R.id.error_img and error_txt would not be looked up.
      id = R.id.error_btn;
      Button errorBtn = rootView.findViewById(id);
      if (errorBtn == null) {
        break missingId;
      }

      id = R.id.error_img;
      ImageView errorImg = rootView.findViewById(id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.error_txt;
      TextView errorTxt = rootView.findViewById(id);
      if (errorTxt == null) {
        break missingId;
      }

      return new CommonNetErrorBinding((LinearLayout) rootView, commonNetError, errorBtn, errorImg,
          errorTxt);
    }
    // Converts the numeric id into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
