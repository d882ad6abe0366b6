/*
 * Gives typed access to the views of the item_read_only_field layout. inflateView builds the view
 * tree, and bindView finds each required child by id and wraps it, with the kind title child
 * turned into its own EditKindTitleBinding. The lookups run in a fixed order inside a labeled
 * block. The first missing view breaks out, and the method throws with that view's resource name,
 * so a binding is returned only when all four children exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemReadOnlyFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView dataText;

  @NonNull
  public final View divider;

  @NonNull
  public final EditKindTitleBinding kindTitleLayout;

  @NonNull
  public final AWTextView typeText;

  public ItemReadOnlyFieldBinding(@NonNull LinearLayout rootView, @NonNull AWTextView dataText,
      @NonNull View divider, @NonNull EditKindTitleBinding kindTitleLayout,
      @NonNull AWTextView typeText) {
    this.rootView = rootView;
    this.dataText = dataText;
    this.divider = divider;
    this.kindTitleLayout = kindTitleLayout;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadOnlyFieldBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent means no layout params and no attachment.
    return inflateView(inflater, null, false);
  }

  @NonNull
  public static ItemReadOnlyFieldBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself, and the parent only supplies
    // layout params; attaching is done by hand next, so bindView still receives the root.
    View root = inflater.inflate(R.layout.item_read_only_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull
  public static ItemReadOnlyFieldBinding bindView(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.data;
      AWTextView dataText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.kind_title_layout;
      View kindTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (kindTitleLayout == null) {
        break missingId;
      }
      // The child is wrapped as soon as it is found, so kindTitleLayout is exposed as a typed
      // binding rather than a plain View.
      EditKindTitleBinding binding_kindTitleLayout = EditKindTitleBinding.bind(kindTitleLayout);

      id = R.id.type;
      AWTextView typeText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with a
      // ClassCastException rather than the missing-id message.
      return new ItemReadOnlyFieldBinding((LinearLayout) rootView, dataText, divider,
          binding_kindTitleLayout, typeText);
    }
    // getResourceName turns the numeric id into a readable name for the message; a failure on
    // R.id.type, for example, reports that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
