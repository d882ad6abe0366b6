/*
 * Binds the five image buttons of a bulk-edit bar. Unlike the other inflate methods in this
 * package, the layout is inflated straight into a required parent, and that parent becomes the
 * binding root. bind then searches the parent for the buttons and throws a NullPointerException
 * naming the first id it does not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.jalvidor.email.R;

import v.n0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BulkEditBarBinding implements ViewBinding {
  /**
   * root is a plain View rather than a layout type because it is whatever parent the bar was
   * inflated into.
   */
  @n0_2
  public final View root;
  @n0_2
  public final ImageButton actiongrid;
  @n0_2
  public final ImageButton archive;
  @n0_2
  public final ImageButton delete;
  @n0_2
  public final ImageButton flag;
  @n0_2
  public final ImageButton read;

  public BulkEditBarBinding(@n0_2 View rootView, @n0_2 ImageButton actiongrid,
      @n0_2 ImageButton archive, @n0_2 ImageButton delete, @n0_2 ImageButton flag,
      @n0_2 ImageButton read) {
    this.root = rootView;
    this.actiongrid = actiongrid;
    this.archive = archive;
    this.delete = delete;
    this.flag = flag;
    this.read = read;
  }

  @Override
  @n0_2
  public View getRoot() {
    return root;
  }

  @n0_2
  public static BulkEditBarBinding inflate(@n0_2 LayoutInflater inflater,
      @n0_2 ViewGroup parent) {
    // parent is required because the layout's views are added to it and it becomes the root passed
    // to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so the buttons become descendants
    // of parent, and parent, not the inflated view, is what gets bound.
    inflater.inflate(R.layout.bulk_edit_bar, parent);
    return bind(parent);
  }

  @n0_2
  public static BulkEditBarBinding bind(@n0_2 View rootView) {
    int id;
    // The ids are looked up in a fixed order; on the first null the break leaves id at that
    // button's id for the error message.
    missingId: {
      id = R.id.actiongrid;
      ImageButton actiongrid = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (actiongrid == null) {
        break missingId;
      }

      id = R.id.archive;
      ImageButton archive = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageButton flag = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.read;
      ImageButton read = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      return new BulkEditBarBinding(rootView, actiongrid, archive, delete, flag, read);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
