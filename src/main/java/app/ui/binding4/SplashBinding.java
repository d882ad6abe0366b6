/*
 * Binds the splash layout: a RelativeLayout root containing an AWTextView message and a
 * ProgressBar. bind looks up the message and then the progress bar, and builds the binding only
 * when both exist. Otherwise it reports the first missing view's resource name through
 * Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class SplashBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final AWTextView message;

  @NonNull2
  public final ProgressBar splashProgress;

  /**
   * The parameters awsdkMessage and awsdkSplashProgress are stored as message and splashProgress.
   */
  public SplashBinding(@NonNull2 RelativeLayout rootView, @NonNull2 AWTextView awsdkMessage,
      @NonNull2 ProgressBar awsdkSplashProgress) {
    this.rootView = rootView;
    this.message = awsdkMessage;
    this.splashProgress = awsdkSplashProgress;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static SplashBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SplashBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params without attaching; attaching is done by addView, so parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout2.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SplashBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // id is updated before each lookup; if the message exists but the progress bar does not, id is
    // R.id6.awsdk_splash_progress and that name is reported.
    missingId: {
      id = R.id6.awsdk_message;
      AWTextView message = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id6.awsdk_splash_progress;
      ProgressBar splashProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new SplashBinding((RelativeLayout) rootView, message, splashProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
