/*
 * Concrete data binding for a two-line list item whose text views, icon view and view model are
 * inherited from ListItemTwoLinesBinding. The constructor maps the five tagged views, then
 * invalidateAll sets flag 2 and requests a rebind. setViewModel, or a change reported by the
 * observed model, sets flag 1. executeBindings copies and clears the flags under the lock. When
 * flag 1 or 2 is set, it reads the model and writes the texts, visibilities and root background.
 * Every access to dirtyFlags is synchronized on the binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mvvm.BindingAdapters;
import annotation.NonNull2;
import annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import ui.listitem.ListItemTwoLinesUiModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemDetailBinding extends ListItemTwoLinesBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewsWithIds = null;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 2 before any
   * binding pass runs.
   */
  public long dirtyFlags = -1L;

  @NonNull2
  public final RelativeLayout rootLayout;

  public ItemDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    // mapBindings collects the layout's 5 bound views into an array, with no included layouts and
    // no extra id lookups.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
        includedLayouts, viewsWithIds));
  }

  public ItemDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 0 becomes the root layout and the other four indices fill the inherited views; the 1
    // is the number of observed local fields, the view model alone.
    super(bindingComponent, root, 1
        , (AWTextView) bindings[2]
        , (AWTextView) bindings[4]
        , (AppCompatImageView) bindings[3]
        , (AWTextView) bindings[1]
        );
    // Each located view's tag is cleared after mapping, and setRootTag then ties the root view to
    // this binding.
    this.calendarManagementDescription.setTag(null);
    this.calendarManagementMeta.setTag(null);
    this.calendarManagementMetaIcon.setTag(null);
    this.calendarManagementTitle.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Applies the view model's texts, visibilities and background to the views
   * when any of the low dirty flag bits is set.
   */
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and then zeroing under the lock means a change that arrives during this pass sets
    // fresh bits and is handled by the next pass.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ListItemTwoLinesUiModel viewModel = this.viewModel;
    String viewModelBaseTitle = null;
    int viewModelIconResId = 0;
    int viewModelMetaVisibilityViewGONEViewVISIBLE = 0;
    int viewModelTitleEmptyViewGONEViewVISIBLE = 0;
    String viewModelTitle = null;
    boolean viewModelMetaIsEmpty = false;
    String viewModelDescription = null;
    String viewModelMeta = null;
    boolean viewModelTitleIsEmpty = false;

    // A model change (1) or a full invalidation (2) refreshes every view; with flags at 0, nothing
    // is written.
    if ((dirtyFlags & 3) != 0) {



      // With a null model all values keep their defaults: null texts, icon resource 0, and both
      // visibility values 0, which equals View.VISIBLE.
      if (viewModel != null) {
        // read viewModel.baseTitle
        viewModelBaseTitle = viewModel.getBaseTitle();
        // read viewModel.description
        viewModelDescription = viewModel.getDescription();
        // read viewModel.meta
        viewModelMeta = viewModel.getNotice();
        // read viewModel.iconResId
        viewModelIconResId = viewModel.getIconResId();
      }

      // A null title counts as not empty, so the title view stays visible while showing null text.
      if (viewModelBaseTitle != null) {
        // read viewModel.baseTitle.isEmpty()
        viewModelTitleIsEmpty = viewModelBaseTitle.isEmpty();
      }
      if((dirtyFlags & 3) != 0) {
        if(viewModelTitleIsEmpty) {
            dirtyFlags |= 32;
        }
        else {
            dirtyFlags |= 16;
        }
      }


      if (viewModelMeta != null) {
        // read viewModel.meta.isEmpty()
        viewModelMetaIsEmpty = viewModelMeta.isEmpty();
      }
      if((dirtyFlags & 3) != 0) {
        if(viewModelMetaIsEmpty) {
            dirtyFlags |= 8;
        }
        else {
            dirtyFlags |= 4;
        }
      }
      // Example: meta equal to "" gives View.GONE for both the meta text and its icon, while a
      // meta of "Due" gives View.VISIBLE for both.
      if((dirtyFlags & 3) != 0) {
        // read viewModel.meta.isEmpty() ? View.GONE : View.VISIBLE
        viewModelMetaVisibilityViewGONEViewVISIBLE = viewModelMetaIsEmpty ? View.GONE : View.VISIBLE;
        // read viewModel.baseTitle.isEmpty() ? View.GONE : View.VISIBLE
        viewModelTitleEmptyViewGONEViewVISIBLE = viewModelTitleIsEmpty ? View.GONE : View.VISIBLE;
        viewModelTitle = viewModelBaseTitle;
      }
    }
    if ((dirtyFlags & 3) != 0) {

      TextViewBindingAdapter.setText(this.calendarManagementDescription, viewModelDescription);
      TextViewBindingAdapter.setText(this.calendarManagementMeta, viewModelMeta);
      this.calendarManagementMeta.setVisibility(viewModelMetaVisibilityViewGONEViewVISIBLE);
      this.calendarManagementMetaIcon.setVisibility(viewModelMetaVisibilityViewGONEViewVISIBLE);
      this.calendarManagementTitle.setVisibility(viewModelTitleEmptyViewGONEViewVISIBLE);
      TextViewBindingAdapter.setText(this.calendarManagementTitle, viewModelTitle);
      // The icon resource id is applied as the root layout's background, so a null model passes 0.
      BindingAdapters.setBackgroundRes(this.rootLayout, viewModelIconResId);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning instead of OR-ing drops any pending model bit, which makes no difference because
      // flag 2 alone already refreshes every view.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending, including the initial -1.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 50 is handled; every other id returns false so the caller knows the
    // variable does not belong to this binding.
    if (50 == variableId) {
      setViewModel((ListItemTwoLinesUiModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ListItemTwoLinesUiModel viewModel) {
    // Registers the new model as observed local field 0, which routes its change events to
    // onFieldChange.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // Notifies listeners of property 50, the same id setVariable accepts, before the rebind is
    // scheduled.
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the view model registered in setViewModel; changes from any other local
        // field are ignored.
        return onModelChange((ListItemTwoLinesUiModel) object, fieldId);
    }
    return false;
  }
  public final boolean onModelChange(ListItemTwoLinesUiModel ViewModel, int fieldId) {
    // Only field id 0 sets flag 1 and returns true, signalling that a rebind is needed; other
    // field ids return false and leave the flags alone.
    if (fieldId == 0) {
      synchronized (this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  } }
