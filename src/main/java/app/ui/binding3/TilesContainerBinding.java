/*
 * Provides view binding for the tiles-container layout. It holds a LinearLayout root, two
 * horizontal tile containers, a vertical tile container, and container, which is the root itself.
 * inflate adds the root to the parent only on request, then delegates to bind. bind requires all
 * three tile containers and throws NullPointerException naming the first one missing.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.card.tile.HorizontalTilesContainer;
import com.lanrilor.pelmetra.ui.components.card.tile.VerticalTilesContainer;

import annotation2.NonNull2;
import annotation2.Nullable;

public final class TilesContainerBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final LinearLayout container;

  @NonNull2
  public final HorizontalTilesContainer firstTiles;

  @NonNull2
  public final HorizontalTilesContainer secondTiles;

  @NonNull2
  public final VerticalTilesContainer verticalTiles;

  /**
   * Parameters take container fourth, between secondTiles and verticalTiles, unlike the field
   * order, so callers passing views by position must follow this order.
   */
  public TilesContainerBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 HorizontalTilesContainer firstTiles,
      @NonNull2 HorizontalTilesContainer secondTiles, @NonNull2 LinearLayout container,
      @NonNull2 VerticalTilesContainer verticalTiles) {
    this.rootView = rootView;
    this.container = container;
    this.firstTiles = firstTiles;
    this.secondTiles = secondTiles;
    this.verticalTiles = verticalTiles;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static TilesContainerBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static TilesContainerBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout params without adding the view;
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(ResourceIds.Layout2.tilesContainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static TilesContainerBinding bind(@NonNull2 View rootView) {
    // A missing child view breaks out to the shared error below.
    int id;
    // Lookups go firstTiles, secondTiles, verticalTiles, and the first null breaks out to the
    // error with that id.
    missingId: {
      id = ResourceIds.Id.firstTiles;
      HorizontalTilesContainer firstTiles = ViewBindings.findChildViewById(rootView, id);
      if (firstTiles == null) {
        break missingId;
      }

      id = ResourceIds.Id.secondTiles;
      HorizontalTilesContainer secondTiles = ViewBindings.findChildViewById(rootView, id);
      if (secondTiles == null) {
        break missingId;
      }

      // container is not looked up by id; it is the root cast to LinearLayout, so a root of
      // another type throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      // Set only after container, so a missing vertical container is still reported under its own
      // id.
      id = ResourceIds.Id.verticalTiles;
      VerticalTilesContainer verticalTiles = ViewBindings.findChildViewById(rootView, id);
      if (verticalTiles == null) {
        break missingId;
      }

      return new TilesContainerBinding((LinearLayout) rootView, firstTiles, secondTiles, container,
          verticalTiles);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
