/*
 * Data binding for the invitees screen, with no variables or expressions. The constructor maps
 * seven views, hands six to the superclass and keeps the LinearLayout root. executeBindings only
 * clears the dirty flags, so a binding pass changes no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;

public class InviteesBinding extends AbstractInviteesBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(R.id.tool_bar, 2);
      sViewsWithIds.put(R.id.invitees_edit_text, 3);
      sViewsWithIds.put(R.id.invitees_separator, 4);
      sViewsWithIds.put(R.id.emptyStateInvitees, 5);
      sViewsWithIds.put(R.id.contactPickerContainer, 6);
  }
  public long mDirtyFlags = -1L;
  @NonNull
  public final LinearLayout root;

  public InviteesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: 0 for the root and 1 for the app bar, both found by tag, then 2 to 6 by id from
    // the map above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public InviteesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The toolbar in slot 2 is an included layout. It is wrapped in its own binding only when
    // found; otherwise the superclass gets null.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (FrameLayout) bindings[6]
        , (EmptyStateView) bindings[5]
        , (SecureEditText) bindings[3]
        , (View) bindings[4]
        , bindings[2] != null ? RedesignedEventToolbarBinding.bind((View) bindings[2]) : null
        );
    // The superclass sets appBar from slot 1, and its tag is cleared here like the root's.
    this.appBar.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);

    // This root is the constructor parameter, which shadows the LinearLayout field of the same
    // name.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so clearing the flags is all that a pass does.
      mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }
}
