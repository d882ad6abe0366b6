/*
 * Binds a TileViewModel to a nine-view card layout and routes clicks on the card and its action
 * icon back to that model. Dirty bits record what changed: 0x1 means the model was replaced or all
 * its properties changed, 0x4 means its text property changed, and 0x8 means full invalidation.
 * executeBindings takes a snapshot of the bits, reads the model's texts, icons, alphas and
 * visibility flags, and refreshes each group of views whose bits are set. setViewModel registers
 * the model as observed field 0, so its change notifications arrive in onFieldChange and set bits
 * for the next pass.
 */
package app.ui.binding3;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.tiles.TileViewModel;
import app.ui.click.ClickHandler;
import app.ui.ids.BindingIds;
import app.ui.text.TextBindingAdapter;
import app.ui.util.BindingAdaptersKt;

public class CardItemBinding extends BaseCardBinding implements ClickHandler.ClickCallback {

  /**
   * No included layouts.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  /**
   * Null, so mapBindings finds all nine views through the tags the layout gives them rather than
   * by id.
   */
  @Nullable
  public static final SparseIntArray viewIds;

  static {
    includes = null;
    viewIds = null;
  }

  // listeners
  @Nullable
  public final View.OnClickListener primaryClickListener;

  @Nullable
  public final View.OnClickListener secondaryClickListener;

  public CardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    // Nine slots, with the layout root at slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIds));
  }

  public CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the view model, observed at index 0. The casts fix each slot's view type,
    // and slot 0, the root, is a ConstraintLayout.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        );
    // Once mapBindings has used the tags to find the views, they are cleared.
    this.card.setTag(null);
    this.labelText.setTag(null);
    this.contentLayout.setTag(null);
    this.iconImage.setTag(null);
    this.metaIcon.setTag(null);
    this.actionIcon.setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    this.trailingIcon.setTag(null);
    // Records this binding on the root view, where DataBindingUtil.getBinding can look it up.
    setRootTag(root);
    // listeners
    this.primaryClickListener = new ClickHandler(this, 1);
    this.secondaryClickListener = new ClickHandler(this, 2);
    // Sets bit 0x8, the only bit that attaches the click listeners, and schedules the first pass.
    invalidateAll();
  }

  @Override
  public final void handleClick(int source, View target) {
    switch (source) {
      case 1: {
        TileViewModel tileVM = this.viewModel;
        if (tileVM != null) {
          tileVM.onPrimaryClick();
        }
        break;
      }
      case 2: {
        TileViewModel tileVM = this.viewModel;
        if (tileVM != null) {
          tileVM.onSecondaryClick();
        }
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void executeBindings() {
    // Bits are copied and cleared together under the lock. A change that arrives during this pass
    // therefore sets fresh bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = dirtyFlags_;
      dirtyFlags_ = 0;
    }
    TileViewModel tileVM = this.viewModel;
    float vMCardAlpha = 0.0f;
    float vMDetailAlpha = 0.0f;
    String vMText = null;
    String vMLabel = null;
    String vMSubtitle = null;
    String vMIconUrl = null;
    String authToken = null;
    String primaryDescription = null;
    String secondaryDescription = null;
    Drawable vMIconDrawable = null;
    int vMIconRes = 0;
    int vMTrailingIconRes = 0;
    int vMMetaIconRes = 0;
    boolean vMIsRenderDisabled = false;
    boolean vMIsSecondaryEnabled = false;
    int cardVisibility = 0;
    int labelVisibility = 0;
    int actionVisibility = 0;
    int subtitleVisibility = 0;
    int trailingVisibility = 0;
    int metaVisibility = 0;

    // 0xd is 0x1|0x4|0x8, and 0x9 is 0x1|0x8. A text-only change (0x4) skips the reads and view
    // updates in the 0x9 block and runs only the meta icon part below.
    if ((dirtyFlags & 0xdL) != 0) {
      if ((dirtyFlags & 0x9L) != 0) {
        boolean vMIsLabelVisible = false;
        boolean vMIsHidden = false;
        Object vMSecondaryAction = null;
        String vMDetailTitle = null;
        // With a null model every value keeps its default. In that case the label, trailing icon,
        // action icon and subtitle become GONE, the card stays VISIBLE because isHidden reads as
        // false, and the alphas become 0.
        if (tileVM != null) {
          vMText = tileVM.getText();
          vMIsLabelVisible = tileVM.isLabelVisible();
          vMIconDrawable = tileVM.getIconDrawable();
          vMLabel = tileVM.getLabel();
          vMTrailingIconRes = tileVM.getTrailingIconRes();
          vMSecondaryAction = tileVM.getSecondaryAction();
          authToken = tileVM.getAuthToken();
          vMSubtitle = tileVM.getSubtitle();
          vMIsHidden = tileVM.isHidden();
          vMIconRes = tileVM.getIconRes();
          vMIsRenderDisabled = tileVM.isRenderDisabled();
          vMIsSecondaryEnabled = tileVM.isSecondaryEnabled();
          vMCardAlpha = tileVM.getCardAlpha();
          vMIconUrl = tileVM.getIconUrl();
          vMDetailTitle = tileVM.getDetailTitle();
          vMDetailAlpha = tileVM.getDetailAlpha();
        }

        if ((dirtyFlags & 0x9L) != 0) {
          if (vMIsLabelVisible) {
            dirtyFlags |= 0x800L;
          } else {
            dirtyFlags |= 0x400L;
          }
        }
        if ((dirtyFlags & 0x9L) != 0) {
          if (vMIsHidden) {
            dirtyFlags |= 0x80L;
          } else {
            dirtyFlags |= 0x40L;
          }
        }

        // A visible label maps to VISIBLE and a hidden one to GONE, never INVISIBLE, so hidden
        // views take no space. The same holds for the other visibility values here.
        labelVisibility = vMIsLabelVisible ? View.VISIBLE : View.GONE;
        boolean vMHasTrailingIcon = vMTrailingIconRes != 0;
        boolean vMSecondaryActionMissing = vMSecondaryAction == null;
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // subtitle.
        boolean vMSubtitleEmpty = TextUtils.isEmpty(vMSubtitle);
        cardVisibility = vMIsHidden ? View.GONE : View.VISIBLE;
        // content descriptions are formatted with the detail title
        primaryDescription = this.card.getResources().getString(ResourceIds.Strings.primary_action_description, vMDetailTitle);
        secondaryDescription = this.actionIcon.getResources().getString(ResourceIds.Strings.secondary_action_description, vMDetailTitle);

        if ((dirtyFlags & 0x9L) != 0) {
          if (vMHasTrailingIcon) {
            dirtyFlags |= 0x8000L;
          } else {
            dirtyFlags |= 0x4000L;
          }
        }
        if ((dirtyFlags & 0x9L) != 0) {
          if (vMSecondaryActionMissing) {
            dirtyFlags |= 0x200L;
          } else {
            dirtyFlags |= 0x100L;
          }
        }
        if ((dirtyFlags & 0x9L) != 0) {
          if (vMSubtitleEmpty) {
            dirtyFlags |= 0x2000L;
          } else {
            dirtyFlags |= 0x1000L;
          }
        }

        trailingVisibility = vMHasTrailingIcon ? View.VISIBLE : View.GONE;
        // The action icon is shown only when the model returns a non-null secondary action. Its
        // enabled state comes separately from isSecondaryEnabled.
        actionVisibility = vMSecondaryActionMissing ? View.GONE : View.VISIBLE;
        subtitleVisibility = vMSubtitleEmpty ? View.GONE : View.VISIBLE;
      }

      // The meta icon is read for any of bits 0x1, 0x4 or 0x8, so it is also refreshed on a
      // text-only change.
      if (tileVM != null) {
        vMMetaIconRes = tileVM.getMetaIconRes();
      }
      // A resource id of 0 means no meta icon; for example, getMetaIconRes() returning 0 makes
      // metaVisibility GONE.
      boolean vMHasMetaIcon = vMMetaIconRes != 0;
      if ((dirtyFlags & 0xdL) != 0) {
        if (vMHasMetaIcon) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }
      metaVisibility = vMHasMetaIcon ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x9L) != 0) {
      this.card.setVisibility(cardVisibility);
      // Applies every value read in the 0x9 block. The scaleType field is not used here, because
      // the main icon is always given FIT_CENTER.
      BindingAdaptersKt.setRenderDisabled(this.card, vMIsRenderDisabled);
      TextBindingAdapter.setText(this.labelText, vMLabel);
      this.labelText.setVisibility(labelVisibility);
      // The main icon gets its resource id, URL, auth token and drawable together. The trailing
      // and meta icons below pass only a resource id, with the other arguments null.
      BindingAdaptersKt.setImageWithCredentials(this.iconImage, vMIconRes, vMIconUrl, authToken, null, vMIconDrawable, ImageView.ScaleType.FIT_CENTER);
      this.actionIcon.setEnabled(vMIsSecondaryEnabled);
      this.actionIcon.setVisibility(actionVisibility);
      TextBindingAdapter.setText(this.subtitleText, vMSubtitle);
      this.subtitleText.setVisibility(subtitleVisibility);
      TextBindingAdapter.setText(this.titleText, vMText);
      this.trailingIcon.setVisibility(trailingVisibility);
      BindingAdaptersKt.setImageWithCredentials(this.trailingIcon, vMTrailingIconRes, null, null, null, null, null);
      // The content-description and alpha calls are made only when the build SDK level meets each
      // threshold.
      if (getBuildSdkInt() >= 4) {
        this.card.setContentDescription(primaryDescription);
        this.actionIcon.setContentDescription(secondaryDescription);
      }
      if (getBuildSdkInt() >= 11) {
        this.card.setAlpha(vMCardAlpha);
        this.contentLayout.setAlpha(vMDetailAlpha);
      }
    }
    // Only bit 0x8 attaches the listeners, so replacing the model does not reattach them. They
    // need no reattaching, because they read the model at click time.
    if ((dirtyFlags & 0x8L) != 0) {
      this.card.setOnClickListener(this.primaryClickListener);
      this.actionIcon.setOnClickListener(secondaryClickListener);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.metaIcon.setVisibility(metaVisibility);
      BindingAdaptersKt.setImageWithCredentials(this.metaIcon, vMMetaIconRes, null, null, null, null, null);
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
    synchronized (this) {
        dirtyFlags_ = 0x8L;
    }
    requestRebind();
}

  /**
   * Local field 0 is the model registered in setViewModel. Returning true tells ViewDataBinding
   * that a bit was set, and it then schedules a rebind.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelChange((TileViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * A change to all properties sets 0x1, the same bit as replacing the model. A text change sets
   * 0x4. Any other field id returns false and is ignored.
   */
  public final boolean onViewModelChange(TileViewModel vM, int fieldId) {
    if (fieldId == BindingIds._all) {
      {
        synchronized(this) {
            dirtyFlags_ |= 0x1L;
        }
        return true;
      }
    }
    else if (fieldId == BindingIds.text) {
      {
        synchronized(this) {
            dirtyFlags_ |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BindingIds.scaleType == variableId) {
        setScaleType((ImageView.ScaleType) variable);
    }
    else if (BindingIds.viewModel == variableId) {
        setViewModel((TileViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
}

  @Override
  public void setScaleType(@Nullable ImageView.ScaleType ScaleType) {
    this.scaleType = ScaleType;
  }

  @Override
  public void setViewModel(@Nullable TileViewModel VM) {
    // Moves observed field 0 from the old model to the new one, and a null model leaves nothing
    // observed. The binding then sets bit 0x1, notifies listeners of the viewModel property and
    // schedules a pass.
    updateRegistration(0, VM);
    this.viewModel = VM;
    synchronized(this) {
      dirtyFlags_ |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    super.requestRebind();
  }
}
