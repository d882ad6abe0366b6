/*
 * Concrete binding for a list container layout whose root is a LinearLayout. mapBindings fills two
 * slots: the root and the RecyclerView found through its id. The RecyclerView goes to
 * BaseListContainerBinding and the root is kept here. Nothing is observed and no values are
 * pushed, so a binding pass only clears the dirty flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;

public class ListContainerBinding extends BaseListContainerBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIds;

  static {
    includes = null;
    viewIds = new SparseIntArray();
    // recycler_view lands in slot 1, so bindings[1] is cast to RecyclerView. Slot 0 is reserved
    // for the root.
    viewIds.put(ResourceIds.Id.recycler_view, 1);
  }

  // views
  @NonNull2
  public final LinearLayout container;

  public ListContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
  }

  public ListContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since nothing is observed.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    this.container = (LinearLayout) bindings[0];
    // The root's tag is cleared, then setRootTag stores this binding on the root.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags_ = 0;
    }
  }
  // dirtyFlags
  public long dirtyFlags_ = -1;

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags_ != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Schedules a pass that only resets this flag.
    synchronized (this) {
        dirtyFlags_ = 0x1L;
    }
    requestRebind();
}

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
}
}
