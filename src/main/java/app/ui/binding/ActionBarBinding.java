/*
 * Binds a toolbar layout that has no binding variables. The constructor maps seven views out of
 * the root, passes six of them to the superclass and keeps the root layout itself, then marks
 * everything dirty and asks for a rebind. setVariable stores nothing and executeBindings only
 * clears the dirty flag, so a rebind does no view work here; the flag only feeds
 * hasPendingBindings.
 */
package app.ui.binding;

import com.jalvidor.email.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import v.n0_2;
import v.p0_2;

public class ActionBarBinding extends EditEventToolbarBinding  {

  @p0_2
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @p0_2
  public static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Each number is the slot in the bindings array that mapBindings fills for that view id; slot
    // 0 is left for the root layout, so the array runs from index 0 to 6.
    viewsWithIds.put(R.id.navigation_button, 1);
    viewsWithIds.put(R.id.menu_item, 2);
    viewsWithIds.put(R.id.toolbar_title, 3);
    viewsWithIds.put(R.id.toolbar_subtitle, 4);
    viewsWithIds.put(R.id.toolbar_subtitle_text, 5);
    viewsWithIds.put(R.id.toolbar_subtitle_icon, 6);
  }
  // views
  @n0_2
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Starting at -1 sets every bit, so the binding counts as pending until invalidateAll or
   * executeBindings overwrites the value.
   */
  public long mDirtyFlags = -1L;

  public ActionBarBinding(@p0_2 DataBindingComponent bindingComponent, @n0_2 View root) {
    // 7 is the size of the bindings array: the root plus the six ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  public ActionBarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 is the count of observed local fields, because this binding watches no observable objects,
    // which matches onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (com.lanrilor.ui.widget.AWTextView) bindings[5]
        , (com.lanrilor.ui.widget.AWTextView) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root layout's tag is cleared before setRootTag attaches this binding to root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One dirty bit is enough because nothing else can mark any other part of this binding as
        // changed.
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
  public boolean setVariable(int variableId, @p0_2 Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flag is all the work done here; afterwards hasPendingBindings returns false
    // until invalidateAll runs again.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
