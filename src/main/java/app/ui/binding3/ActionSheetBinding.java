/*
 * Concrete binding for the action sheet layout. It finds the root and six child views through a
 * table of view ids, passes the children to ActionPanelBinding and keeps the root ConstraintLayout
 * itself. It declares no variables and observes nothing, so its binding pass only clears the dirty
 * flag that invalidateAll sets.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;

public class ActionSheetBinding extends ActionPanelBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIds;

  static {
    includes = null;
    // Maps each child id to its slot in the array that mapBindings fills. For example, status_icon
    // goes to slot 1, so bindings[1] becomes statusIcon. Slot 0 is not listed because mapBindings
    // puts the root there.
    viewIds = new SparseIntArray();
    viewIds.put(ResourceIds.Id.status_icon, 1);
    viewIds.put(ResourceIds.Id.secondary_text, 2);
    viewIds.put(ResourceIds.Id.subtitle_text, 3);
    viewIds.put(ResourceIds.Id.primary_text, 4);
    viewIds.put(ResourceIds.Id.progress_button, 5);
    viewIds.put(ResourceIds.Id.action_button, 6);
  }

  // views
  @NonNull2
  public final ConstraintLayout rootLayout;

  public ActionSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    // Seven slots: the root plus the six mapped children.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
  }

  public ActionSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since nothing is observed. The slots are reordered into the base
    // constructor's parameter order; for example, slot 4 (primary_text) is passed first as
    // primaryText.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[5]
        , (com.lanrilor.pelmetra.ui.components.Button) bindings[6]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's own tag is cleared, then setRootTag records this binding on the root view.
    this.rootLayout.setTag(null);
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
    // Marks the binding dirty and schedules a pass, which only resets the flag because there are
    // no values to push.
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
