/*
 * Binds the kind section layout, whose root is a KindSectionView, to an icon, a container of
 * editors and two included layouts. bind finds each view by id in order and throws, naming the
 * first missing one. It finds the two included layouts as plain views and wraps each with its own
 * binding class. That makes addFieldFooter and kindTitleLayout bindings rather than views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.contacts.editor.KindSectionView;
import com.jalvidor.email.R;

public final class KindSectionBinding implements ViewBinding {
  @NonNull
  public final KindSectionView root;

  /**
   * Binding over the included add-field footer, not the view itself; its child views are reached
   * through it.
   */
  @NonNull
  public final EditAddFieldBinding addFieldFooter;

  @NonNull
  public final LinearLayout kindEditors;

  @NonNull
  public final ImageView kindIcon;

  @NonNull
  public final EditKindTitleBinding kindTitleLayout;

  public KindSectionBinding(@NonNull KindSectionView root,
      @NonNull EditAddFieldBinding addFieldFooter, @NonNull LinearLayout kindEditors,
      @NonNull ImageView kindIcon, @NonNull EditKindTitleBinding kindTitleLayout) {
    this.root = root;
    this.addFieldFooter = addFieldFooter;
    this.kindEditors = kindEditors;
    this.kindIcon = kindIcon;
    this.kindTitleLayout = kindTitleLayout;
  }

  @Override
  @NonNull
  public KindSectionView getRoot() {
    return root;
  }

  @NonNull
  public static KindSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KindSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_kind_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KindSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_field_footer;
      View addFieldFooter = ViewBindings.findChildViewById(rootView, id);
      if (addFieldFooter == null) {
        break missingId;
      }
      // The footer is wrapped right after its lookup, before the later ids are checked, so this
      // nested bind runs even when a later view turns out to be missing.
      EditAddFieldBinding addFieldFooterBinding = EditAddFieldBinding.bind(addFieldFooter);

      id = R.id.kind_editors;
      LinearLayout kindEditors = ViewBindings.findChildViewById(rootView, id);
      if (kindEditors == null) {
        break missingId;
      }

      id = R.id.kind_icon;
      ImageView kindIcon = ViewBindings.findChildViewById(rootView, id);
      if (kindIcon == null) {
        break missingId;
      }

      id = R.id.kind_title_layout;
      View kindTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (kindTitleLayout == null) {
        break missingId;
      }
      // The title view is wrapped the same way as the footer.
      EditKindTitleBinding kindTitleLayoutBinding = EditKindTitleBinding.bind(kindTitleLayout);

      // The root must be a KindSectionView for this cast.
      return new KindSectionBinding((KindSectionView) rootView, addFieldFooterBinding, kindEditors,
          kindIcon, kindTitleLayoutBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
