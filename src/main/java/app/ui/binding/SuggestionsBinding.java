/*
 * Implements data binding for the suggestions fragment layout: an app bar, a toolbar found by ID,
 * a nested scroll view and an included suggestions-content layout under a LinearLayout root. The
 * constructor maps the layout's views into a five-slot array, wires them into the parent binding
 * and marks everything dirty. The setters store the item handler or view model and set dirty bits.
 * executeBindings then forwards whichever of them changed to the included content binding and runs
 * that binding's pending work. Lifecycle owner changes and pending-binding checks are also passed
 * down to the included binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;
import app.suggestions.SuggestionsDialogUiModel;
import app.suggestions.SuggestionsListener;

public class SuggestionsBinding extends FragmentSuggestionsBinding {
  @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
    public static final SparseIntArray viewsWithIds;
  static {
    includes = new ViewDataBinding.IncludedLayouts(5);
    // The included content layout sits inside the view at slot 2, and its binding is stored at
    // slot 4 of the five slots that mapBindings fills.
    includes.setIncludes(2, new String[] {"vs_suggestions_content"}, new int[] {4}, new int[] {R.layout.vs_suggestions_content});
    viewsWithIds = new SparseIntArray();
    // The toolbar layout is found by ID rather than by tag and stored at slot 3; the constructor
    // wraps it as a toolbar binding only if it was found.
    viewsWithIds.put(R.id.toolbarLayout, 3);
  }
  @NonNull2
    public final LinearLayout rootContainer;

  public SuggestionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  public SuggestionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the app bar, slot 2 the scroll view, slot 3 the toolbar and slot 4 the included
    // content; 2 is the number of local fields this binding observes.
    super(bindingComponent, root, 2
        , (AppBarLayout) bindings[1]
        , null
        , null
        , null
        , null
        , bindings[3] != null ? RedesignedEventToolbarBinding.bind((View) bindings[3]) : null
        , null
        , (VsSuggestionsContentBinding) bindings[4]
        , (NestedScrollView) bindings[2]
        );
    this.appBar.setTag(null);
    this.rootContainer = (LinearLayout) bindings[0];
    this.rootContainer.setTag(null);
    // Makes this binding the container of the included one, so rebind requests from the included
    // binding go through this binding.
    setContainedBinding(this.suggestionsContent);
    this.suggestionsScroll.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Bit 0x8 means everything is dirty. executeBindings tests it in both of its masks, so
            // after this call both the view model and the item handler are pushed to the included
            // layout.
            mDirtyFlags = 0x8L;
    }
    suggestionsContent.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          if (mDirtyFlags != 0) {
            return true;
          }
        }
        // Pending work in the included layout counts too, because its bindings run as part of this
        // binding's executeBindings.
        if (suggestionsContent.hasPendingBindings()) {
            return true;
        }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only two variable IDs are accepted; any other ID returns false so the caller knows the
    // variable does not belong to this layout.
    if (50 == variableId) {
      setItemHandler((SuggestionsDialogUiModel) variable);
    }
    else if (43 == variableId) {
      setViewModel((SuggestionsListener) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    suggestionsContent.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setItemHandler(@Nullable SuggestionsDialogUiModel ItemHandler) {
    // Registering at local field 0 makes later change notifications from the item handler arrive
    // in onFieldChange case 0, which sets the same 0x1 bit.
    updateRegistration(0, ItemHandler);
    this.mItemHandler = ItemHandler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable SuggestionsListener ViewModel) {
    // Unlike the item handler, the view model is not registered for change notifications, so only
    // a new assignment marks it dirty.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((SuggestionsDialogUiModel) object, fieldId);
      case 1 :
        return onChangeSuggestionsContent((VsSuggestionsContentBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeModel(SuggestionsDialogUiModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeSuggestionsContent(VsSuggestionsContentBinding SuggestionsContent, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SuggestionsDialogUiModel itemHandler = mItemHandler;
    SuggestionsListener viewModel = mViewModel;
    // Example: after setViewModel alone the flags are 0x4, so 0x4 & 0xc is nonzero and the view
    // model is forwarded, while 0x4 & 0x9 is zero and the item handler is skipped. After
    // invalidateAll, the 0x8 bit passes both masks.
    long dirtyFlagsAny = dirtyFlags & 0x9L;
    if ((dirtyFlags & 0xcL) != 0) {
            this.suggestionsContent.setViewModel(viewModel);
    }
    if ((dirtyFlagsAny) != 0) {
            this.suggestionsContent.setItemHandler(itemHandler);
    }
    // Runs the included binding's pending work on every pass, including when only the
    // content-changed bit 0x2 was set, which neither mask above covers.
    ViewDataBinding.executeBindingsOn(suggestionsContent);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
