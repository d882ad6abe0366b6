/*
 * Wires a SuggestionsDialogUiModel (the callback variable) and a SuggestionsListener (the
 * presenter) to a progress bar, an empty-state view, an add button and an included time-slot item.
 * Setters and observed changes OR bits into mDirtyFlags and request a rebind. executeBindings
 * later snapshots and clears those bits, updates only the views whose inputs changed, then flushes
 * the included item. The callback is observed as local field 0 and its original item as local
 * field 1, so property changes on either re-mark the matching bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.callback.ClickCallback;
import app.suggestions.SuggestedTimeSlotUIModel;
import app.suggestions.SuggestionsDialogUiModel;
import app.suggestions.SuggestionsListener;
import com.lanrilor.ui.widget.AWButton;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

public class TimeSlotsBinding extends VsSuggestionsContentBinding implements ClickCallback.Listener {
  /**
   * Tells mapBindings that the view in slot 0 contains the list_item_time_slot include, whose
   * binding goes into slot 4 of the six-entry array.
   */
  @Nullable
  public static final IncludedLayouts sIncludes;

  /**
   * Maps views that have an id but no binding expression to array slots; rvTimeSlotItems lands in
   * slot 5.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @NonNull2
  public final LinearLayout mboundView0;

  @NonNull2
  public final ProgressBar mboundView1;

  @NonNull2
  public final AWButton addButton;

  @Nullable
  public final ListItemTimeSlotBinding timeSlotItem;

  /**
   * ClickCallback built with this binding as listener and source id 1; onClick below is this
   * class's ClickCallback.Listener method.
   */
  @Nullable
  public final View.OnClickListener mCallback;

  /**
   * Bits of pending work; starts with all bits set, then the constructor's invalidateAll replaces
   * it with 0x40.
   */
  public long mDirtyFlags = -1L;

  static {
    sIncludes = new IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"list_item_time_slot"},
        new int[] {4},
        new int[] {R.layout.list_item_time_slot});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvTimeSlotItems, 5);
  }

  public TimeSlotsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public TimeSlotsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the number of observed local fields, matching registrations 0 and 1 below; slots 2 and
    // 5 give the empty-state view and recycler view to the superclass.
    super(bindingComponent, root, 2
    , (EmptyStateView) bindings[2]
    , (RecyclerView) bindings[5]
    );
    this.emptyStateView.setTag(null);
    this.timeSlotItem = (ListItemTimeSlotBinding) bindings[4];
    setContainedBinding(this.timeSlotItem);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ProgressBar) bindings[1];
    this.mboundView1.setTag(null);
    this.addButton = (AWButton) bindings[3];
    this.addButton.setTag(null);
    setRootTag(root);
    // listeners
    mCallback = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because bit 0x40 alone enters every block in executeBindings:
        // each mask (0x61, 0x43, 0x51, 0x49, 0x44) contains it.
        mDirtyFlags = 0x40L;
    }
    timeSlotItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included item also counts, so this returns true even when this binding's
    // own flags are clear.
    if (timeSlotItem.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 50 routes to setCallback and 43 to setPresenter; any other id returns false and
    // changes nothing.
    if (50 == variableId) {
      setCallback((SuggestionsDialogUiModel) variable);
    }
    else if (43 == variableId) {
      setPresenter((SuggestionsListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.timeSlotItem.setLifecycleOwner(lifecycleOwner);
  }
    
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration: 0 for the callback object and 1 for
    // its original item; other slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeModel((SuggestionsDialogUiModel) object, fieldId);
      case 1 :
        return onChangeModelOriginalItem((SuggestedTimeSlotUIModel) object, fieldId);
    }
    return false;
  }
  /**
   * Turns a property id on the callback into a dirty bit; for example, id 46 sets 0x8, which in
   * executeBindings passes only masks 0x7b and 0x49, so only the loading value and the progress
   * bar are redone. Unknown ids return false.
   */
  private boolean onChangeModel(SuggestionsDialogUiModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 46) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 18) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 76) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeModelOriginalItem(SuggestedTimeSlotUIModel ModelOriginalItem, int fieldId) {
    // A change reported with id 0 on the original item sets 0x2, which only the 0x43 mask reads,
    // so only the included item's attendee handler is refreshed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setCallback(@Nullable SuggestionsDialogUiModel Model) {
    // Moves the local-field-0 observer to the new model before storing it, so later property
    // changes on it reach onChangeModel.
    updateRegistration(0, Model);
    this.callback = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }
  @Override
  public void setPresenter(@Nullable SuggestionsListener Listener) {
    // The presenter is not observed, and bit 0x4 fails the 0x7b check, so only the 0x44 block runs
    // and just the included item's time handler changes.
    this.presenter = Listener;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    // Copying and clearing under the lock means changes arriving during this pass re-mark the
    // flags for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int visSelectionTimeSlotAddTimeBtntrueVisibleSelectionTimeSlotAddTimeBtnfalse = 0;
    app.suggestions.SuggestionsDialogUiModel callback = this.callback;
    SuggestedTimeSlotUIModel callbackOriginalItem = null;
    int callbackLoadingVisible2View = 0;
    boolean callbackLoadingVisible2 = false;
    boolean callbackEmptyStateVisible2 = false;
    int visLoadingSpinnerVisibleLoadingSpinnerGone = 0;
    app.suggestions.SuggestionsListener presenter = this.presenter;
    boolean callbackShowMoreBtnVisible2 = false;
    int visibleTimesSlotRecyclerTimesSlotGone = 0;

    // 0x7b is the union of every bit that feeds a value read from callback; the presenter bit 0x4
    // is left out because nothing is computed from it here.
    if ((dirtyFlags & 0x7bL) != 0) {


        // A null callback yields false here, so the add button gets View.GONE.
        if ((dirtyFlags & 0x61L) != 0) {
            // read callback.showMoreBtnVisible2
            callbackShowMoreBtnVisible2 = ((callback) != (null)) ? (callback.getShowMoreBtnVisible2()) : (false);
            if((dirtyFlags & 0x61L) != 0) {
                if(callbackShowMoreBtnVisible2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

            // read callback.showMoreBtnVisible2 ? View.VISIBLE : View.GONE
            visSelectionTimeSlotAddTimeBtntrueVisibleSelectionTimeSlotAddTimeBtnfalse = ((callbackShowMoreBtnVisible2) ? (View.VISIBLE) : (View.GONE));
        }
        // Rereads the original item when callback or the item changes; registering slot 1 with the
        // result keeps onChangeModelOriginalItem tied to the item now shown.
        if ((dirtyFlags & 0x43L) != 0) {

                if (callback != null) {
                    // read callback.originalItem
                    callbackOriginalItem = callback.getOriginalItem();
                }
                updateRegistration(1, callbackOriginalItem);
        }
        // For example, emptyStateVisible2 true gives View.VISIBLE, while false or a null callback
        // gives View.GONE for the empty-state view.
        if ((dirtyFlags & 0x51L) != 0) {


                if (callback != null) {
                    // read callback.emptyStateVisible2
                    callbackEmptyStateVisible2 = callback.getEmptyStateVisible2();
                }
            if((dirtyFlags & 0x51L) != 0) {
                if(callbackEmptyStateVisible2) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read callback.emptyStateVisible2 ? View.VISIBLE : View.GONE
                callbackLoadingVisible2View = ((callbackEmptyStateVisible2) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x49L) != 0) {


                if (callback != null) {
                    // read callback.loadingVisible2
                    callbackLoadingVisible2 = callback.getLoadingVisible2();
                }
            if((dirtyFlags & 0x49L) != 0) {
                if(callbackLoadingVisible2) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read callback.loadingVisible2 ? View.VISIBLE : View.GONE
                visLoadingSpinnerVisibleLoadingSpinnerGone = ((callbackLoadingVisible2) ? (View.VISIBLE) : (View.GONE));
        }
    }

        visibleTimesSlotRecyclerTimesSlotGone = visLoadingSpinnerVisibleLoadingSpinnerGone;
    // batch finished
    if ((dirtyFlags & 0x51L) != 0) {

        this.emptyStateView.setVisibility(callbackLoadingVisible2View);
    }
    // Runs only when 0x40 is set, that is after invalidateAll, not on ordinary property changes.
    if ((dirtyFlags & 0x40L) != 0) {

        this.addButton.setOnClickListener(mCallback);
    }
    if ((dirtyFlags & 0x44L) != 0) {

            // read presenter
            this.timeSlotItem.setTimeHandler(presenter);
    }
    // Uses the same 0x43 mask as the read above, so the item passed here was always computed in
    // this pass.
    if ((dirtyFlags & 0x43L) != 0) {

            // read callbackOriginalItem
            this.timeSlotItem.setAttendeeHandler(callbackOriginalItem);
    }
    if ((dirtyFlags & 0x61L) != 0) {

        this.addButton.setVisibility(visSelectionTimeSlotAddTimeBtntrueVisibleSelectionTimeSlotAddTimeBtnfalse);
    }
    if ((dirtyFlags & 0x49L) != 0) {

        this.mboundView1.setVisibility(visibleTimesSlotRecyclerTimesSlotGone);
    }
    ViewDataBinding.executeBindingsOn(this.timeSlotItem);
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg) {
    // presenter
    app.suggestions.SuggestionsListener presenter = this.presenter;
    // presenter != null
    boolean presenterJavaLangObjectNull = (presenter) != (null);
    // A click with no presenter set is dropped, and sourceId is not checked because only the one
    // callback with id 1 exists.
    if (presenterJavaLangObjectNull) {
        presenter.onClicked();
    }
  }
  /* flag mapping
        flag 0 (0x1L): callback
        flag 1 (0x2L): callback.originalItem
        flag 2 (0x4L): presenter
        flag 3 (0x8L): callback.loadingVisible2
        flag 4 (0x10L): callback.emptyStateVisible2
        flag 5 (0x20L): callback.showMoreBtnVisible2
        flag 6 (0x40L): null
        flag 7 (0x80L): callback.loadingVisible2 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): callback.loadingVisible2 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): callback.showMoreBtnVisible2 ? View.VISIBLE : View.GONE
        flag 10 (0x400L): callback.showMoreBtnVisible2 ? View.VISIBLE : View.GONE
        flag 11 (0x800L): callback.emptyStateVisible2 ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): callback.emptyStateVisible2 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
