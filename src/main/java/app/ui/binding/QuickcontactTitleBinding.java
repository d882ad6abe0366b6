/*
 * Wraps the quick-contact title views: a large title, a subtitle and a title container. Unlike the
 * other bindings here, its root is whatever view is passed to bind, typed only as View.
 * inflateInto inflates the layout directly into a required parent and then binds that parent. So
 * the children are searched for under the parent, and the binding's root is the parent itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class QuickcontactTitleBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AWTextView largeTitle;

  @NonNull
  public final AWTextView subtitle;

  @NonNull
  public final LinearLayout titleContainer;

  public QuickcontactTitleBinding(@NonNull View rootView, @NonNull AWTextView largeTitle,
      @NonNull AWTextView subtitle, @NonNull LinearLayout titleContainer) {
    this.root = rootView;
    this.largeTitle = largeTitle;
    this.subtitle = subtitle;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static QuickcontactTitleBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull does not stop a null at runtime. This check fails early with a message naming
    // parent, before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated layout to parent, so bind receives parent,
    // not the inflated view.
    inflater.inflate(R.layout.quickcontact_title, parent);
    return bind(parent);
  }

  @NonNull
  public static QuickcontactTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If large_title is absent, the block is left at once with id holding large_title's id, and
    // neither other view is looked up.
    missingId: {
      AWTextView largeTitle = ViewBindings.findChildViewById(rootView, id = R.id.large_title);
      if (largeTitle == null) {
        break missingId;
      }
      // subtitle's id comes from com.ws1.wha.R, while the other two ids come from
      // com.jalvidor.email.R.
      AWTextView subtitle = ViewBindings.findChildViewById(rootView,
          id = com.ws1.wha.R.id.subtitle);
      if (subtitle == null) {
        break missingId;
      }
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView,
          id = R.id.title_container);
      if (titleContainer == null) {
        break missingId;
      }
      // No cast is applied, so any view that contains the three children can serve as the root.
      return new QuickcontactTitleBinding(rootView, largeTitle, subtitle, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
