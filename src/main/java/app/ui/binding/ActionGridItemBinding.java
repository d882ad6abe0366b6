/*
 * Holds the icon and label of one action-grid item, found by id under an ActionGridItem root.
 * inflate builds the layout detached, attaches it only on request, and hands the view to bind,
 * which throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ActionGridItem;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionGridItemBinding implements ViewBinding {
  @n0_2
  public final ActionGridItem root;
  @n0_2
  public final ImageView actionIcon;
  @n0_2
  public final AWTextView actionText;

  public ActionGridItemBinding(@n0_2 ActionGridItem rootView,
      @n0_2 ImageView actionIcon, @n0_2 AWTextView actionText) {
    this.root = rootView;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
  }

  @Override
  @n0_2
  public ActionGridItem getRoot() {
    return root;
  }

  @n0_2
  public static ActionGridItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActionGridItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so attaching happens only through
    // the addView below; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.action_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActionGridItemBinding bind(@n0_2 View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a view is missing the break leaves id
    // pointing at that view and the code after the block names it.
    missingId: {
      id = R.id.action_icon;
      ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.action_text;
      AWTextView actionText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be an ActionGridItem; any other root type throws
      // ClassCastException here.
      return new ActionGridItemBinding((ActionGridItem) rootView, actionIcon, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
