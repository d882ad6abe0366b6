/*
 * Declares the data-binding shape of the MSAL sign-in fragment layout: the views it exposes and a
 * bindable model slot, with setModel left to a concrete subclass. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the fragment_msal layout. Both bind overloads end in
 * ViewDataBinding.bind for that layout. The overloads without a component argument pass
 * DataBindingUtil's default component. The binding framework constructs instances, handing the
 * superclass the root and the count of observed local fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import annotation.NonNull2;
import annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.msal.MSALViewModel;

public abstract class FragmentMsalBinding extends ViewDataBinding {
  @NonNull2
  public final ProgressBar progressBar;

  @NonNull2
  public final AWTextView emailText;

  @NonNull2
  public final AWTextView errorText;

  /**
   * Unlike most views here, both linear layouts are annotated nullable, so code using them must
   * handle a null value.
   */
  @Nullable
  public final LinearLayout firstLinearLayout;

  @Nullable
  public final LinearLayout secondLinearLayout;

  @NonNull2
  public final AppCompatImageView logoImage;

  @NonNull2
  public final ConstraintLayout msalAuthView;

  @NonNull2
  public final ImageView brandLogoImage;

  @NonNull2
  public final Button signInButton;

  /**
   * Held as a ViewStubProxy, so the watermark view exists only after the stub has been inflated.
   */
  @NonNull2
  public final ViewStubProxy watermarkImage;

  /**
   * Backing value returned by getModel and marked bindable for property-change notification; it is
   * null until a model is set.
   */
  @Bindable
  public MSALViewModel model;

  public FragmentMsalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar autodiscoveringOathEndpointProgressBar, AWTextView emailText, AWTextView errorText,
      LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, AppCompatImageView logoImage,
      ConstraintLayout msalAuthView, ImageView brandLogoImage, Button signInButton,
      ViewStubProxy watermarkImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = autodiscoveringOathEndpointProgressBar;
    this.emailText = emailText;
    this.errorText = errorText;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.logoImage = logoImage;
    this.msalAuthView = msalAuthView;
    this.brandLogoImage = brandLogoImage;
    this.signInButton = signInButton;
    this.watermarkImage = watermarkImage;
  }

  public abstract void setModel(@Nullable MSALViewModel model);

  @Nullable
  public MSALViewModel getModel() {
    return model;
  }

  @NonNull2
  public static FragmentMsalBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static FragmentMsalBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the deprecated four-argument form, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static FragmentMsalBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on inflateInternal producing the binding class registered for this layout
    // id.
    return (FragmentMsalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_msal, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull2
  public static FragmentMsalBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (FragmentMsalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_msal, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentMsalBinding bind(@NonNull2 View view, @Nullable Object bindingComponent) {
    // Binds an already inflated view of this layout rather than inflating a new one.
    return (FragmentMsalBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_msal);
  }

  public static FragmentMsalBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
