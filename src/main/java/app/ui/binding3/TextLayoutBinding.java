/*
 * Concrete binding for a LinearLayout that holds one TextView found by id; it declares no
 * variables and binds no expressions. Its dirty flag exists so hasPendingBindings reports the
 * first pass scheduled by invalidateAll. executeBindings completes that pass just by clearing the
 * flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;

public class TextLayoutBinding extends TextViewBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The text view is found by id into slot 1; slot 0 is the tagged root layout.
    sViewsWithIds.put(ResourceIds.Id.textViewId, 1);
  }

  @NonNull2
  public final LinearLayout rootLayout;

  public long mDirtyFlags = -1;

  public TextLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public TextLayoutBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observable local fields, so no field callback ever marks this binding dirty.
    super(bindingComponent, root, 0,
      (TextView) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 is the only invalidation bit; any non-zero value reports pending bindings.
      mDirtyFlags = 1;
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
    boolean variableSet = true;
    // Any id is reported as set although nothing is stored.
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // With nothing to apply, a pass only clears the flag, and hasPendingBindings then returns
    // false until invalidateAll runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
