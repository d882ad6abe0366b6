/*
 * Binds the widget_loading layout: a FrameLayout root, also exposed as `widgetLoading`, with one
 * TextView child for loading text. inflate builds the tree and passes it to bind. bind looks up
 * the text view and throws with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final FrameLayout widgetLoading;

  public WidgetLoadingBinding(@NonNull FrameLayout rootView, @NonNull TextView loadingText,
      @NonNull FrameLayout widgetLoading) {
    this.root = rootView;
    this.loadingText = loadingText;
    this.widgetLoading = widgetLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens through the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // loading_text is the only child that is looked up, so a failure always reports that id.
    missingId: {
      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout and reused as the second field, so both fields point at
      // the same view.
      FrameLayout widgetLoading = (FrameLayout) rootView;

      return new WidgetLoadingBinding((FrameLayout) rootView, loadingText, widgetLoading);
    }
    // Runs only when the text view lookup breaks out. The id is resolved to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
