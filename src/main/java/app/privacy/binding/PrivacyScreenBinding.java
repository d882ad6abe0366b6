/*
 * Exposes seventeen views of the privacy_screen layout as final fields set once by a subclass
 * constructor: four guidelines, a divider, a ScrollView, an AWShadowView and ten text views. The
 * static inflate overloads supply DataBindingUtil's default component and LayoutInflater defaults,
 * then end in ViewDataBinding.inflateInternal with the privacy_screen layout id. bind casts
 * ViewDataBinding.bind for a view that is already inflated.
 */
package app.privacy.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.privacy.R;
import com.lanrilor.privacy.ui.views.AWShadowView;

import annotation2.NonNull;
import annotation2.Nullable;

public abstract class PrivacyScreenBinding extends ViewDataBinding {

  /**
   * The guideline fields are declared in the order bottom, end, start, top, but the constructor
   * takes them as start, end, top, bottom.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final AWShadowView shadowView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Takes seventeen positional view arguments, and ten of them share the type TextView. Swapping
   * two of those at a call site still compiles and assigns the views to the wrong fields.
   */
  public PrivacyScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, View divider, AWShadowView shadowView, Guideline guidelineStart,
      Guideline guidelineEnd, Guideline guidelineTop, Guideline guidelineBottom,
      TextView summaryText, TextView detailText, TextView primaryText, TextView secondaryText,
      TextView labelText, TextView valueText, TextView footerText, TextView actionText,
      ScrollView contentScroll, TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.divider = divider;
    this.shadowView = shadowView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.guidelineBottom = guidelineBottom;
    this.summaryText = summaryText;
    this.detailText = detailText;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.footerText = footerText;
    this.actionText = actionText;
    this.contentScroll = contentScroll;
    this.infoText = infoText;
  }

  @NonNull
  public static PrivacyScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // The shortest form: no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivacyScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps root even when attachToRoot is false, so LayoutInflater can still build layout params
    // from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrivacyScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends either here or in the next method, and both use
    // R.layout.privacy_screen.
    return ViewDataBinding.<PrivacyScreenBinding>inflateInternal(inflater, R.layout.privacy_screen, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PrivacyScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PrivacyScreenBinding>inflateInternal(inflater, R.layout.privacy_screen, null, false, component);
  }

  public static PrivacyScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivacyScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from privacy_screen, and the returned binding is cast to this type.
    return (PrivacyScreenBinding) ViewDataBinding.bind(component, view, R.layout.privacy_screen);
  }
}
