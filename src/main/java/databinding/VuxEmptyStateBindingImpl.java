/*
 * Builds the data binding of vux_empty_state from one pass over the view tree. mapBindings fills a
 * five-slot array using the indexes in sViewsWithIds, and the constructor passes slots 4, 1, 3 and
 * 2 to the base class as actionButton, image, subtitleText and titleText. mDirtyFlags tracks
 * whether a rebind is pending: invalidateAll sets it and executeBindings clears it, and no view is
 * updated in between.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.lanrilor.pelmetra.core.R;

/**
 * The binding of layout vux_empty_state: the root LinearLayout and its four views, found by id.
 * The layout has no variables, so there is nothing to rebind.
 */
public class VuxEmptyStateBindingImpl extends VuxEmptyStateBinding {

  /**
   * Starts at -1, with all bits set, so the binding counts as pending until the first
   * executeBindings.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Index 0 is the root; the four views take 1 to 4, which gives an array size of 5.
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.titleText, 2);
    sViewsWithIds.put(R.id.subtitleText, 3);
    sViewsWithIds.put(R.id.actionButton, 4);
  }

  // views
  @NonNull
  public final LinearLayout mboundView0;

  public VuxEmptyStateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public VuxEmptyStateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[4]
        , (AppCompatImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag on the root view; setRootTag then stores this binding on root so the library
    // can find it from the view.
    this.mboundView0.setTag(null);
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
    // Returns true for any variable id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no change ever asks for a rebind.
    return false;
  }
}
