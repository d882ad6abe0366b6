/*
 * Binds the support_setting_item layout: a LinearLayout row holding an ImageView icon and a
 * TextView label. bind looks up the icon and then the text, builds the binding when both exist,
 * and otherwise reports the first missing one by resource name through Preconditions2.fail. Both
 * inflate overloads go through bind.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class SupportSettingItemBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final ImageView settingIcon;

  @NonNull2
  public final TextView settingText;

  /**
   * The supportSettingIcon and supportSettingText parameters are stored as settingIcon and
   * settingText.
   */
  public SupportSettingItemBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 ImageView supportSettingIcon, @NonNull2 TextView supportSettingText) {
    this.rootView = rootView;
    this.settingIcon = supportSettingIcon;
    this.settingText = supportSettingText;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static SupportSettingItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SupportSettingItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the row take layout params suited to that container. attachToParent
    // false leaves the attaching to the caller; true attaches here through addView and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout2.support_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SupportSettingItemBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // A break leaves id at the view that was absent. If the icon exists but the text does not, the
    // report names R.id6.support_setting_text.
    missingId: {
      id = R.id6.support_setting_icon;
      ImageView supportSettingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (supportSettingIcon == null) {
        break missingId;
      }

      id = R.id6.support_setting_text;
      TextView supportSettingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (supportSettingText == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new SupportSettingItemBinding((LinearLayout) rootView, supportSettingIcon,
          supportSettingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
