/*
 * Holds the root SdkHeaderViewWithActionableText and six child views of the
 * sdk_header_view_actionable_text layout. bind checks each child in a fixed order, mixing this
 * app's ids with the platform's android.R.id icon, summary and title ids. It throws a
 * NullPointerException naming the first missing id, and inflate delegates to bind after creating
 * the view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanrilor.login.ui.settings.views.SdkHeaderImageView;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.SdkHeaderViewWithActionableText;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SdkHeaderActionableTextBinding implements ViewBinding {
  /**
   * Typed as the custom header view, so getRoot callers get that class without casting.
   */
  @NonNull2
  public final SdkHeaderViewWithActionableText rootView;

  @NonNull2
  public final AWTextView actionableTextView;

  @NonNull2
  public final SdkHeaderImageView icon;

  @NonNull2
  public final LinearLayout iconFrame;

  @NonNull2
  public final AppCompatImageView ivAccountInfo;

  @NonNull2
  public final AWTextView summary;

  @NonNull2
  public final AWTextView title;

  public SdkHeaderActionableTextBinding(@NonNull2 SdkHeaderViewWithActionableText rootView,
      @NonNull2 AWTextView actionableTextView, @NonNull2 SdkHeaderImageView icon,
      @NonNull2 LinearLayout iconFrame, @NonNull2 AppCompatImageView ivAccountInfo,
      @NonNull2 AWTextView summary, @NonNull2 AWTextView title) {
    this.rootView = rootView;
    this.actionableTextView = actionableTextView;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.ivAccountInfo = ivAccountInfo;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull2
  public SdkHeaderViewWithActionableText getRoot() {
    return rootView;
  }

  @NonNull2
  public static SdkHeaderActionableTextBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SdkHeaderActionableTextBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent set to true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.sdk_header_view_actionable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SdkHeaderActionableTextBinding bind(@NonNull2 View rootView) {
    int id;
    // id tracks the id currently being looked up, so a break reports exactly the first child not
    // found.
    missingId: {
      id = R.id.actionable_text_view;
      AWTextView actionableTextView = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionableTextView == null) {
        break missingId;
      }

      // The icon, summary and title use platform ids, so the layout must declare them under the
      // android id namespace, not the app's own.
      id = android.R.id.icon;
      SdkHeaderImageView icon = (SdkHeaderImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_frame;
      // A view found under the right id but of another class fails the cast with
      // ClassCastException, not with the missing-id error.
      LinearLayout iconFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.iv_account_info;
      AppCompatImageView ivAccountInfo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAccountInfo == null) {
        break missingId;
      }

      id = android.R.id.summary;
      AWTextView summary = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every child has been found.
      return new SdkHeaderActionableTextBinding((SdkHeaderViewWithActionableText) rootView,
          actionableTextView, icon, iconFrame, ivAccountInfo, summary, title);
    }
    // getResourceName resolves both the platform ids and the app ids used above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
