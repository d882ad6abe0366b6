/*
 * Holds direct references to a two-tile layout's root ConstraintLayout and its left and right
 * TileView, with no data-binding machinery. inflate creates the layout view and passes it to bind.
 * bind looks up both tiles by id and builds the holder, or throws with the resource name of the
 * first id it cannot find.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.card.tile.TileView;

public final class TwoTileViewBinding implements androidx.viewbinding.ViewBinding {
  @v.n0_2
  public final ConstraintLayout rootView;

  @v.n0_2
  public final TileView leftTile;

  @v.n0_2
  public final TileView rightTile;

  public TwoTileViewBinding(@v.n0_2 ConstraintLayout rootView, @v.n0_2 TileView leftTile,
      @v.n0_2 TileView rightTile) {
    this.rootView = rootView;
    this.leftTile = leftTile;
    this.rightTile = rightTile;
  }

  @Override
  @v.n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static TwoTileViewBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static TwoTileViewBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches through addView below, so bind still receives
    // the layout's own root rather than parent.
    View root = inflater.inflate(ResourceIds.Layout2.twoTileView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static TwoTileViewBinding bind(@v.n0_2 View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the view it missed, so the
    // single error path below serves both tiles.
    missingId: {
      id = ResourceIds.Id.leftTile;
      // findChildViewById returns null when no child of rootView has that id.
      TileView leftTile = (TileView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftTile == null) {
        break missingId;
      }

      id = ResourceIds.Id.rightTile;
      TileView rightTile = (TileView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightTile == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or the cast throws ClassCastException.
      return new TwoTileViewBinding((ConstraintLayout) rootView, leftTile, rightTile);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
