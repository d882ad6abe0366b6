/*
 * Concrete binding for the device management card. It locates the card and its two text views in
 * the inflated tree, and tracks rebind state with one dirty bit. No variables or observables are
 * declared, so a rebind only clears that bit.
 */
package app.privacy.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.lanrilor.privacy.R;

import annotation2.NonNull;
import annotation2.Nullable;

public class DeviceManagementCommonBindingImpl extends DeviceManagementCommonBinding {

  /**
   * All bits are set until the constructor's invalidateAll narrows the value to 0x1. Any nonzero
   * value means a rebind is pending, and the field is read and written under the instance lock.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id maps to its slot in the bindings array: title to 1 and subtitle to 2. Slot 0 is the
    // root card.
    sViewsWithIds.put(R.id.device_management_title, 1);
    sViewsWithIds.put(R.id.device_management_subtitle, 2);
  }

  // views
  @NonNull
  public final CardView cardView;

  public DeviceManagementCommonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots hold the root plus the two mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public DeviceManagementCommonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.cardView = (CardView) bindings[0];
    // Drops the tag that mapBindings used to find the root, so setRootTag can attach this binding
    // to it.
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
