/*
 * Data-binding holder for the edit-event layout. It maps the inflated views into seven slots and
 * passes most of them to the superclass fields. Its only pending work is applying fixed horizontal
 * margins to four views. One dirty bit, guarded by the binding's own lock, records whether
 * executeBindings still has to apply those margins.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EditEventBinding extends AbstractInviteesBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  /**
   * This maps the toolbar's id to slot 6, so mapBindings can place a view that has no binding tag
   * into the array.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    includedLayouts = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tool_bar, 6);
  }
  @NonNull
  public final LinearLayout rootLayout;

  public EditEventBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots match indices 0 to 6, which the next constructor reads. Slot 0 is the root
    // LinearLayout, slots 1 to 5 are passed to the superclass, and slot 6 is the toolbar.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
        includedLayouts, sViewsWithIds));
  }
  public EditEventBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The toolbar binding is created only when slot 6 was filled. Otherwise the superclass
    // receives null for it.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[5]
        , (com.jalvidor.common.ui.EmptyStateView) bindings[4]
        , (com.jalvidor.common.ui.SecureEditText) bindings[2]
        , (android.view.View) bindings[3]
        , (bindings[6] != null) ? RedesignedEventToolbarBinding.bind((android.view.View) bindings[6]) : null
        );
    // The tags that mapBindings used to place views into slots are cleared once the views are held
    // in fields.
    this.appBarLayout.setTag(null);
    this.frameLayout.setTag(null);
    this.emptyStateView.setTag(null);
    this.secureEditText.setTag(null);
    this.view.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The root is tagged before invalidateAll, so the rebind it requests works on a fully set-up
    // holder.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, so an invalidation that arrives during the
    // margin work sets a new bit and is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bit 0 is the only flag in use. When it is set, each of the four views gets the
    // edit_event_table_horizontal_margin dimension for both margin arguments.
    if ((dirtyFlags & 0x1L) != 0) {
      app.mvvm.BindingAdapters.setFixedLayoutMargins(this.frameLayout, this.frameLayout.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin), this.frameLayout.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin));
      app.mvvm.BindingAdapters.setFixedLayoutMargins(this.emptyStateView, this.emptyStateView.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin), this.emptyStateView.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin));
      app.mvvm.BindingAdapters.setFixedLayoutMargins(this.secureEditText, this.secureEditText.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin), this.secureEditText.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin));
      app.mvvm.BindingAdapters.setFixedLayoutMargins(this.view, this.view.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin), this.view.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin));
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero value counts as pending, including the all-ones starting value before
    // invalidateAll runs.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting exactly bit 0 replaces the all-ones initial value, so the next executeBindings
      // applies the margins once.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are stored. Every variableId is reported as handled and nothing is marked
    // dirty.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so a field change never asks for a rebind.
    return false;
  }
}
