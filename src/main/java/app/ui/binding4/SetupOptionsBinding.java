/*
 * Binds the setup_options layout: a RelativeLayout root holding a ScrollView container and two
 * AppCompatButtons. bind looks up the container, the manual-setup button and the tou button in
 * that order, then builds the binding. It reports the first missing one by resource name through
 * Preconditions2.fail, and both inflate overloads lead there.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class SetupOptionsBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final ScrollView innerContainer;

  @NonNull2
  public final AppCompatButton manualSetupButton;

  @NonNull2
  public final AppCompatButton touButton;

  /**
   * awsdkManualSetup and awsdkTou share the type AppCompatButton, so swapping them compiles
   * without error and binds each field to the other button.
   */
  public SetupOptionsBinding(@NonNull2 RelativeLayout rootView,
      @NonNull2 ScrollView awsdkInnerContainer, @NonNull2 AppCompatButton awsdkManualSetup,
      @NonNull2 AppCompatButton awsdkTou) {
    this.rootView = rootView;
    this.innerContainer = awsdkInnerContainer;
    this.manualSetupButton = awsdkManualSetup;
    this.touButton = awsdkTou;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static SetupOptionsBinding inflate(@NonNull2 LayoutInflater inflater) {
    // A null parent and false yield a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SetupOptionsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params because attachToRoot is false; the attach happens via
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout2.setup_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SetupOptionsBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // On a break, id is the ID just searched. If the container and manual-setup button exist but
    // the tou button is absent, the report names R.id6.awsdk_tou.
    missingId: {
      id = R.id6.awsdk_inner_container;
      ScrollView innerContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
        break missingId;
      }

      id = R.id6.awsdk_manual_setup;
      AppCompatButton manualSetupButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (manualSetupButton == null) {
        break missingId;
      }

      id = R.id6.awsdk_tou;
      AppCompatButton touButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (touButton == null) {
        break missingId;
      }

      // Built only when all three children were found; the cast requires a RelativeLayout root,
      // otherwise ClassCastException.
      return new SetupOptionsBinding((RelativeLayout) rootView, innerContainer, manualSetupButton,
          touButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
