/*
 * Binds the sdk_header_with_actionable_text layout, whose root is an
 * SdkHeaderViewWithActionableText, and exposes its icon, icon frame, title, summary and actionable
 * text. bind mixes app ids (actionable_text_view, icon_frame) with the platform ids
 * android.R.id.icon, summary and title. It checks them in a fixed order and stops at the first one
 * absent. getRoot returns the custom root type, so callers get it without a cast.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.login.ui.settings.views.SdkHeaderImageView;
import com.lanrilor.login.ui.settings.views.SdkHeaderViewWithActionableText;
import com.lanrilor.ui.widget.AWTextView;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class SdkHeaderWithActionableTextBinding implements ViewBinding {
  @NonNull
  public final SdkHeaderViewWithActionableText rootView;

  @NonNull
  public final AWTextView actionableText;

  @NonNull
  public final SdkHeaderImageView icon;

  @NonNull
  public final LinearLayout iconFrame;

  @NonNull
  public final AWTextView summary;

  @NonNull
  public final AWTextView title;

  public SdkHeaderWithActionableTextBinding(@NonNull SdkHeaderViewWithActionableText rootView,
      @NonNull AWTextView actionableText, @NonNull SdkHeaderImageView icon,
      @NonNull LinearLayout iconFrame, @NonNull AWTextView summary, @NonNull AWTextView title) {
    this.rootView = rootView;
    this.actionableText = actionableText;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public SdkHeaderViewWithActionableText getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkHeaderWithActionableTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkHeaderWithActionableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView after inflation, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sdk_header_with_actionable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkHeaderWithActionableTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionable_text_view;
      AWTextView actionableText = ViewBindings.findChildViewById(rootView, id);
      if (actionableText == null) {
        break missingId;
      }

      // The icon, summary and title lookups use platform ids from android.R rather than app ids,
      // so the layout's views must carry those platform ids.
      id = android.R.id.icon;
      // The view under the platform icon id has to be an SdkHeaderImageView. Any other type throws
      // ClassCastException at this assignment.
      SdkHeaderImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_frame;
      LinearLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = android.R.id.summary;
      AWTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to SdkHeaderViewWithActionableText only after all five children are
      // found.
      return new SdkHeaderWithActionableTextBinding((SdkHeaderViewWithActionableText) rootView,
          actionableText, icon, iconFrame, summary, title);
    }
    // id holds whichever app or platform id failed, and getResourceName gives its full name for
    // the message. If ViewErrors.fail returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
