/*
 * Gives typed access to the search_filter_simple_list_item layout: a ConstraintLayout root holding
 * one name TextView. inflateView builds the tree and passes its root to bindView. bindView finds
 * the text view by id or throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchFilterSimpleListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  public SearchFilterSimpleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterSimpleListItemBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent means no layout params and no attachment.
    return inflateView(inflater, null, false);
  }

  @NonNull
  public static SearchFilterSimpleListItemBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root, so it can be added to the parent
    // by hand and then bound.
    View root = inflater.inflate(R.layout.search_filter_simple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull
  public static SearchFilterSimpleListItemBinding bindView(@NonNull View rootView) {
    // With one lookup, id can only hold the name-text id when the block is left.
    int id;
    missingId: {
      id = R.id.search_filter_simple_list_item_name_text;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws a ClassCastException if the layout's root is
      // another type.
      return new SearchFilterSimpleListItemBinding((ConstraintLayout) rootView, nameText);
    }
    // getResourceName gives the readable id name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
