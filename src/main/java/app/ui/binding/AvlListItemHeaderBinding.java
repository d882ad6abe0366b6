/*
 * View binding for the avl_list_item_header layout, a LinearLayout holding a header line and a
 * subtext line. The inflate overloads inflate the layout and pass the root to bind. bind finds
 * both text views by id and builds the binding, or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvlListItemHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView headerText;

  @NonNull
  public final AWTextView headerSubtext;

  /**
   * Parameters are named after the layout ids: headerText receives the avl_list_item_header_tv
   * view, and headerSubtext receives the _subtext view.
   */
  public AvlListItemHeaderBinding(@NonNull LinearLayout root,
      @NonNull AWTextView avlListItemHeaderTv,
      @NonNull AWTextView avlListItemHeaderTvSubtext) {
    this.root = root;
    this.headerText = avlListItemHeaderTv;
    this.headerSubtext = avlListItemHeaderTvSubtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvlListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvlListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params; the view is
    // then added by hand only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.avl_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvlListItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view breaks out with its id for the error message.
    missingId: {
      id = R.id.avl_list_item_header_tv;
      AWTextView avlListItemHeaderTv = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (avlListItemHeaderTv == null) {
        break missingId;
      }
      id = R.id.avl_list_item_header_tv_subtext;
      AWTextView avlListItemHeaderTvSubtext = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (avlListItemHeaderTvSubtext == null) {
        break missingId;
      }

      return new AvlListItemHeaderBinding((LinearLayout) rootView, avlListItemHeaderTv,
          avlListItemHeaderTvSubtext);
    }
    // id still holds the lookup that failed, so getResourceName gives a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
