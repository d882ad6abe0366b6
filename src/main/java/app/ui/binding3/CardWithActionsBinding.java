/*
 * Concrete binding for the card layout, which shows a LongCardViewModel and includes a card
 * actions layout. mapBindings fills three slots: the card view, an inner linear layout and the
 * included actions binding. mDirtyFlags records what changed: 0x1 the item, 0x2 the item's action
 * model, 0x4 a full invalidation. setItem and the observer callbacks set bits and request a
 * rebind. executeBindings then takes and clears the flags under the lock, reads the item's action,
 * observes it, hides the card when there is no action, forwards the action to the included binding
 * and flushes that binding.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.cardactions.CardActionsViewModel;
import binding.BindingIds;
import card.BaseCardViewModel;
import cards.ui.LongCardViewModel;
import com.lanrilor.pelmetra.core.ResourceIds;

public class CardWithActionsBinding extends CardViewBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Three slots in all; slot 1, the linear layout, contains the include tagged card_actions,
    // whose binding lands in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(1, new String[] {"card_actions"}, new int[] {2}, new int[] {ResourceIds.Layout2.cardActionsLayout});
    // No view is located by plain id; each one is reached through its binding tag or the include.
    sViewsWithIds = null;
  }

  @NonNull2
  public final LinearLayout rootLayout;

  @Nullable
  public final ActionButtonsBinding cardActions;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before any
   * binding pass.
   */
  public long mDirtyFlags = -1;

  public CardWithActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public CardWithActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observable local fields: 0 is the item, 1 is the action model read from it.
    super(bindingComponent, root, 2,
      (CardView) bindings[0]);
    // Clears the binding tag that mapBindings used to find this view.
    this.cardView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.cardActions = (ActionButtonsBinding) bindings[2];
    // Registering the included binding lets it share this binding's lifecycle owner and rebind
    // scheduling.
    setContainedBinding(this.cardActions);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 on its own passes the 0x7 tests in executeBindings, so every expression is recomputed.
      mDirtyFlags = 4;
    }
    // A full refresh also invalidates the actions row.
    cardActions.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts here, because executeBindings flushes it.
    if (cardActions.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BindingIds.item == variableId) {
      setItem((LongCardViewModel) variable);
    }
    else {
      // Unknown ids return false, telling the caller the variable does not belong to this layout.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable LongCardViewModel item) {
    // Moves the slot 0 observer to the new item, so its property changes reach onItemChanged.
    updateRegistration(0, item);
    this.mItem = item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.item);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    cardActions.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onItemChanged((LongCardViewModel) object, fieldId);
      case 1 :
        return onActionsChanged((CardActionsViewModel) object, fieldId);
    }
    return false;
  }
  public final boolean onItemChanged(LongCardViewModel Item, int fieldId) {
    // Only a change to all properties (BindingIds.all) marks the item dirty; any other field id
    // returns false and schedules nothing.
    if (fieldId == BindingIds.all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onActionsChanged(CardActionsViewModel Actions, int fieldId) {
    if (fieldId == BindingIds.all) {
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
      // Swapping the flags out under the lock means changes that arrive during this pass set fresh
      // bits and get another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BaseCardViewModel item = mItem;
    int cardViewVisibility = 0;
    CardActionsViewModel itemGetAction = null;

    if ((dirtyFlags & 0x7L) != 0) {


      if ((dirtyFlags & 0x7L) != 0) {
        if(item != null) {
            // read item.getAction()
            itemGetAction = item.getAction();
        }
      }
      // Runs on every dirty pass, pointing the slot 1 observer at the current action model, or at
      // nothing when the item or its action is null.
      updateRegistration(1, itemGetAction);


      if ((dirtyFlags & 0x7L) != 0) {
        // These bits record which branch was taken; nothing later in the method reads them.
        if(itemGetAction == null) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
      }
      // Example: a null item or a null getAction() gives GONE; any action gives VISIBLE.
      if((itemGetAction == null)) {
        cardViewVisibility = View.GONE;
      } else {
        cardViewVisibility = View.VISIBLE;
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
              this.cardView.setVisibility(cardViewVisibility);
              // The action model, possibly null, is handed to the included layout.
              this.cardActions.setItem(itemGetAction);
    }
    // Runs after this binding's own updates so the actions row binds the action just passed to it;
    // it runs even when nothing here was dirty.
    ViewDataBinding.executeBindingsOn(cardActions);
  }
}
