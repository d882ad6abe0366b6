/*
 * Keeps the signedBy text view in step with the senderDisplay value of a bound
 * ConversationMessageViewModel. Setting the view model, or a change notice from it, sets bits in
 * dirtyFlags and requests a rebind. executeBindings later reads and clears those bits under the
 * same lock and pushes the text. dirtyFlags is the state shared between the notification path and
 * the bind pass, and every access to it is synchronized on this binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import annotation2.NonNull;
import annotation2.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ConversationMessageBindingImpl extends SmimeSignedByBinding {

  /**
   * Both stay null, so no included layouts or extra id-only views are declared for mapBindings.
   */
  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final android.util.SparseIntArray viewsWithIds;
  static {
    includes = null;
    viewsWithIds = null;
  }

  // flag 0 (0x1L): viewModel, flag 1 (0x2L): viewModel.senderDisplay, flag 2 (0x4L): invalidate all
  public long dirtyFlags = -1L;
  public ConversationMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects the 2 tagged views of the layout into an array; the next constructor
    // reads slot 0 as the root LinearLayout and slot 1 as the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
  }
  public ConversationMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 declares one observed local field, which is the view model that setViewModel registers
    // at slot 0.
    super(bindingComponent, root, 1
        , (com.lanrilor.ui.widget.AWTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        );
    // Tags are cleared once the views are mapped; setRootTag then ties this binding to its root,
    // and invalidateAll schedules the first full bind.
    this.signedBy.setTag(null);
    this.smimeSignedByRootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 is assigned rather than OR-ed in, so it marks everything dirty; executeBindings
        // handles it like the other bits because it tests the mask 0x7.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Id 50 is the only variable accepted; any other id returns false, so the caller can tell
        // the variable was not handled here.
        if (50 == variableId) {
            setViewModel((com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel ViewModel) {
    // Registering at local field 0 routes this model's change notices to onFieldChange with
    // localFieldId 0, and a new model replaces the old registration.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    // Property id 50 matches the id checked in setVariable.
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onViewModelFieldChange((com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onViewModelFieldChange(com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel ViewModel, int fieldId) {
    // fieldId 0 sets the same bit as replacing the view model, and 81 marks only senderDisplay;
    // true asks for a rebind, false means the change is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 81) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
        // for the next pass instead of being lost.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel viewModel = this.viewModel;
    java.lang.String signedBySenderDisplay = null;

    if ((dirtyFlags & 0x7L) != 0) {

        // Example: after a senderDisplay notice dirtyFlags is 0x2, which passes the 0x7 test, so
        // the text is rewritten; with no view model the text view is set to null.
        if (viewModel != null) {
            signedBySenderDisplay = viewModel.senderDisplay;
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        TextViewBindingAdapter.setText(this.signedBy, signedBySenderDisplay);
    }
  }
}
