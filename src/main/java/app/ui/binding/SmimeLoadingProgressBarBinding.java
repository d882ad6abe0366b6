/*
 * Holder for the loading progress layout, a lone FrameLayout. bind null-checks the view, then
 * stores that same view as both root and loadingProgressBar. No id lookup runs, so the layout
 * needs no children. The inflate paths build it and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for smime_loading_progress_bar.xml.
 */
public final class SmimeLoadingProgressBarBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout root;

  /**
   * Same object as root, not a child view; showing or hiding it affects the whole inflated layout.
   */
  @NonNull2
  public final FrameLayout loadingProgressBar;

  public SmimeLoadingProgressBarBinding(@NonNull2 FrameLayout rootParam,
      @NonNull2 FrameLayout loadingProgressBarParam) {
    root = rootParam;
    loadingProgressBar = loadingProgressBarParam;
  }

  @Override
  @NonNull2 public FrameLayout getRoot() {
    return root;
  }

  @NonNull2
  public static SmimeLoadingProgressBarBinding bind(@NonNull2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout rootParam = (FrameLayout) rootView;
    // This is a second cast of rootView, so both fields refer to one FrameLayout instance.
    FrameLayout loadingProgressBarParam = (FrameLayout) rootView;

    return new SmimeLoadingProgressBarBinding(rootParam, loadingProgressBarParam);
  }

  @NonNull2
  public static SmimeLoadingProgressBarBinding inflate(
      @NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static SmimeLoadingProgressBarBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    // addView is called on parentParam when attach is true, so that case needs a non-null parent.
    View rootParam2 = inflaterParam.inflate(R.layout.smime_loading_progress_bar,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}
