/*
 * Provides view binding for the long-card layout. It holds its FrameLayout root, a required
 * LongCardView child, and container, which is the root object itself. inflate inflates without
 * attaching, adds the root to the parent only when asked, and then delegates to bind. bind looks
 * up the child by id and throws NullPointerException naming the id when it is absent.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.card.longcard.LongCardView;

import annotation2.NonNull2;
import annotation2.Nullable;

public final class LongCardBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout rootView;

  @NonNull2
  public final LongCardView longCard;

  @NonNull2
  public final FrameLayout container;

  public LongCardBinding(@NonNull2 FrameLayout rootView, @NonNull2 LongCardView longCard,
      @NonNull2 FrameLayout container) {
    this.rootView = rootView;
    this.longCard = longCard;
    this.container = container;
  }

  @Override
  @NonNull2
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static LongCardBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static LongCardBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the parent supply layout params; attaching is
    // done explicitly below.
    View root = inflater.inflate(ResourceIds.Layout2.longCard, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static LongCardBinding bind(@NonNull2 View rootView) {
    // A missing child view breaks out to the shared error below.
    int id;
    // The labeled block lets the failed lookup break to the error code below the block, skipping
    // the construction.
    missingId: {
      id = ResourceIds.Id.longCard;
      LongCardView longCard = ViewBindings.findChildViewById(rootView, id);
      if (longCard == null) {
        break missingId;
      }

      // container is not looked up; it is the same object as the root.
      FrameLayout container = (FrameLayout) rootView;

      return new LongCardBinding((FrameLayout) rootView, longCard, container);
    }
    // id still holds the id that failed, so the message names the LongCardView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
