/*
 * Data binding for a feedback dialog whose close button dismisses the bound dialog fragment. The
 * constructor maps six views into an array, hands four to the superclass and keeps the scroll view
 * and the close button. A dirty-flag word, guarded by synchronizing on this, records what changed.
 * invalidateAll marks the initial state so the next executeBindings attaches the click listener.
 * setViewModel only records the new fragment, which the listener reads at click time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickCallback;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AipPermissionDialogFragment;

public class FeedbackDialogBinding extends AbstractFeedbackDialogBinding implements ClickCallback.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(R.id.titleView, 2);
      sViewsWithIds.put(com.ws1.wha.R.id.subtitle, 3);
      sViewsWithIds.put(R.id.illustration, 4);
      sViewsWithIds.put(R.id.recycler_view, 5);
  }
  /**
   * Starts with all bits set, so hasPendingBindings reports true before the first binding pass.
   */
  public long mDirtyFlags = -1L;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final ImageView closeButton;
  @Nullable
  public final android.view.View.OnClickListener clickListener;

  public FeedbackDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root scroll view, the close button, then the four ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public FeedbackDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (RecyclerView) bindings[5]
        , (AWTextView) bindings[3]
        , (AWTextView) bindings[2]
        );
    this.scrollView = (ScrollView) bindings[0];
    // Clears the tag that was used to locate this view while mapping bindings.
    this.scrollView.setTag(null);
    this.closeButton = (ImageView) bindings[1];
    this.closeButton.setTag(null);
    setRootTag(root);
    // Source id 1 is passed back to _internalCallbackOnClick, which does not read it.
    clickListener = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    DialogFragment viewModel = mViewModel;
    // The fragment is read at click time. A click before any fragment is set does nothing, and a
    // later setViewModel takes effect without reattaching the listener.
    boolean viewModelJavaLangObjectNull = (viewModel) != (null);

    if (viewModelJavaLangObjectNull) {
      viewModel.dismiss();
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Flags are copied and reset under the lock, so changes made during the pass stay set for the
    // next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only the invalidateAll bit attaches the listener. A setViewModel call sets 0x1 and leaves
    // the listener as it is.
    if ((dirtyFlags & 0x2L) != 0) {
      this.closeButton.setOnClickListener(clickListener);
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
        mDirtyFlags = 0x2L;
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
    // Variable id 26 is the only one accepted. Its value is cast to the dialog fragment type, so
    // another type throws ClassCastException. Other ids return false.
    if (26 == variableId) {
      setViewModel((AipPermissionDialogFragment) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AipPermissionDialogFragment Fragment) {
    this.mViewModel = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
