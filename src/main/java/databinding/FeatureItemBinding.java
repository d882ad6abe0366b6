/*
 * Wraps an already inflated feature_item row in typed fields. There is no inflate here, so the
 * caller inflates the row and passes its root to bind. bind finds channel, enabledCheck and
 * summary by id in that order and returns a binding only when all three exist; otherwise it throws
 * an exception naming the first missing id.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.core.R;

/**
 * The views of layout feature_item that FeatureViewAdapter binds: the feature's enabled check box,
 * its summary and its channel.
 */
public final class FeatureItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final CheckBox enabledCheck;

  @NonNull
  public final TextView summary;

  private FeatureItemBinding(@NonNull LinearLayout rootView, @NonNull TextView channel, @NonNull CheckBox enabledCheck, @NonNull TextView summary) {
    this.rootView = rootView;
    this.channel = channel;
    this.enabledCheck = enabledCheck;
    this.summary = summary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the message after break can name the lookup that
    // failed.
    int id;
    missingId: {
      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }
      id = R.id.enabledCheck;
      CheckBox enabledCheck = ViewBindings.findChildViewById(rootView, id);
      if (enabledCheck == null) {
        break missingId;
      }
      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a row whose root is another view type throws
      // ClassCastException here.
      return new FeatureItemBinding((LinearLayout) rootView, channel, enabledCheck, summary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
