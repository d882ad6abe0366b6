/*
 * Drives a collapsed message row from a ConversationMessageViewModel through the data binding
 * library. Setting the view model registers it as the single observed field and marks it dirty.
 * Its property changes arrive through onFieldChange, which maps each field id to one dirty bit,
 * and requestRebind later runs executeBindings. That pass snapshots and clears the bits, reads
 * only the values whose masks intersect them, and pushes them to four indicator icons and the
 * snippet. A click on the row root goes through the ClickCallback to onClick, which calls
 * toggleBody on the view model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import callbacks.ClickCallback;
import images.ImageBindings;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ConversationMessageBinding2 extends CollapsedMessageBinding implements ClickCallback.Listener {

    /**
     * Both tables are null because the layout has no included layouts and no views found by id
     * alone; all six views come from the binding tags that mapBindings reads.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Created once in the constructor and attached to the row root only when bit 0x800 is
     * processed; it routes clicks to onClick.
     */
    @Nullable
    public final android.view.View.OnClickListener callback;
    // runtime
    public long dirtyFlags = 0xffffffffffffffffL;

    public ConversationMessageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {

        // Asks mapBindings for six slots, indices 0 to 5, which the next constructor casts to the
        // row root, the snippet and the four indicators.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ConversationMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, used for the view model at index 0; the casts
        // fail with ClassCastException if the tagged views have other types.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0],
                (ImageView) bindings[4], (ImageView) bindings[2], (ImageView) bindings[5],
                (ImageView) bindings[3], (AWTextView) bindings[1]);

        // Clears the binding tags that mapBindings relied on, now that the views are held in
        // fields.
        this.collapsedRoot.setTag(null);
        this.leftBottomIndicator.setTag(null);
        this.leftTopIndicator.setTag(null);
        this.rightBottomIndicator.setTag(null);
        this.rightTopIndicator.setTag(null);
        this.snippet.setTag(null);
        this.setRootTag(root);

        callback = new ClickCallback(this, 1);
        // Leaves only bit 0x800 set, so the first pass reads every value and also installs the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x800, so this single bit forces a full
            // refresh, including the click listener that only this bit installs.
            dirtyFlags = 0x800;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 50 is handled; any other id returns false and leaves the binding
        // unchanged.
        if (50 == variableId) {
            setViewModel((ConversationMessageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConversationMessageViewModel ViewModel) {
        // Moves the change listener from the previous view model to this one in slot 0; with null
        // nothing is observed, and the next pass writes defaults: hidden icons, null texts, zero
        // max lines and the unread color.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // Every value read in executeBindings tests bit 0x1, so replacing the view model
            // refreshes all views on the next pass.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; returning true tells the library the change needs a rebind, and
        // false drops it.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ConversationMessageViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the dirty bit of the view model property that changed.
    private boolean onChangeViewModel(ConversationMessageViewModel ViewModel, int fieldId) {
        // Field id 0 sets the same bit as replacing the model, so a change reported for all
        // properties refreshes every view.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == 86) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        } else if (fieldId == 42) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        } else if (fieldId == 64) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        } else if (fieldId == 65) {
            synchronized (this) {
                dirtyFlags |= 0x40;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                dirtyFlags |= 0x80;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                dirtyFlags |= 0x100;
            }
            return true;
        } else if (fieldId == 62) {
            synchronized (this) {
                dirtyFlags |= 0x200;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x400;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by changes arriving during this pass
            // start a new pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConversationMessageViewModel ViewModel = this.viewModel;

        int viewModelFlagTextResId = 0;
        int viewModelFlagTextResIdViewVISIBLEViewGONE = 0;
        boolean read1 = false;
        int read2 = 0;
        int viewModelScreenWidth = 0;
        int viewModelFlagIconResId = 0;
        int viewModelFlagIconResIdViewVISIBLEViewGONE = 0;
        java.lang.String viewModelAttachmentAccessibilityText = null;
        java.lang.String viewModelInviteAccessibilityText = null;
        java.lang.String viewModelFlagAccessibilityText = null;
        java.lang.String viewModelFlagText = null;
        int viewModelAttachmentIconResId = 0;
        int viewModelAttachmentIconResIdViewVISIBLEViewGONE = 0;
        java.lang.String viewModelMessageIdHeader = null;
        int viewModelPriorityIconResId = 0;
        int viewModelPriorityIconResIdViewVISIBLEViewGONE = 0;

        // 0xfff covers every bit that the setters and onFieldChange can set; each read below also
        // tests 0x1 and 0x800, so a new model or invalidateAll re-reads everything.
        if ((dirtyFlags & 0xfff) != 0) {


            if ((dirtyFlags & 0x821) != 0) {

                // A null model yields resource id 0, which later hides the right top indicator.
                viewModelFlagTextResId = ViewModel != null ? ViewModel.getFlagTextResId() : 0;
                boolean viewModelFlagTextResIdViewVISIBLE = (viewModelFlagTextResId) == (0);
                if ((dirtyFlags & 0x821) != 0) {
                    if (viewModelFlagTextResIdViewVISIBLE) {
                        dirtyFlags |= 0x8000;
                    } else {
                        dirtyFlags |= 0x4000;
                    }
                }


                // read viewModelFlagTextResId == 0 ? View.GONE : View.VISIBLE
                viewModelFlagTextResIdViewVISIBLEViewGONE = ((viewModelFlagTextResId) == (0)) ? (View.GONE) : (View.VISIBLE);
            }
            // screenWidth has no bit of its own, so it is re-read only when the model is replaced
            // or fully changed, or after invalidateAll.
            if ((dirtyFlags & 0x801) != 0) {
                if (ViewModel != null) {
                    // read viewModel.screenWidth
                    viewModelScreenWidth = ViewModel.screenWidth;
                }
            }
            if ((dirtyFlags & 0x881) != 0) {

                viewModelPriorityIconResId = ViewModel != null ? ViewModel.getPriorityIconResId() : 0;
                boolean viewModelPriorityIconResIdViewVISIBLE = (viewModelPriorityIconResId) == (0);
                if ((dirtyFlags & 0x881) != 0) {
                    if (viewModelPriorityIconResIdViewVISIBLE) {
                        dirtyFlags |= 0x200000;
                    } else {
                        dirtyFlags |= 0x100000;
                    }
                }


                // read viewModelPriorityIconResId == 0 ? View.GONE : View.VISIBLE
                viewModelPriorityIconResIdViewVISIBLEViewGONE = ((viewModelPriorityIconResId) == (0)) ? (View.GONE) : (View.VISIBLE);
            }
            if ((dirtyFlags & 0xc01) != 0) {

                if (ViewModel != null) {
                    // read viewModel.attachmentAccessibilityText
                    viewModelAttachmentAccessibilityText = ViewModel.attachmentAccessibilityText;
                }
            }
            // Example: a change to field id 58 leaves dirty at 0x4; 0x4 & 0x805 is nonzero while
            // every other mask gives 0, so only this block runs and only the snippet color is
            // redone. With read false, or no model, the unread color is used.
            if ((dirtyFlags & 0x805) != 0) {

                if (ViewModel != null) {
                    // read viewModel.read
                    read1 = ViewModel.read;
                }
                if ((dirtyFlags & 0x805) != 0) {
                    if (read1) {
                        dirtyFlags |= 0x20000;
                    } else {
                        dirtyFlags |= 0x10000;
                    }
                }


                // read viewModel.read ? @color/read_text_color : @color/unread_text_color
                read2 = getColorFromResource(this.snippet,
                        ((read1) ? (R.color.read_text_color) : (R.color.unread_text_color)));
            }
            if ((dirtyFlags & 0x901) != 0) {
                if (ViewModel != null) {
                    // read viewModel.inviteAccessibilityText
                    viewModelInviteAccessibilityText = ViewModel.inviteAccessibilityText;
                }
            }
            if ((dirtyFlags & 0x811) != 0) {
                if (ViewModel != null) {
                    // read viewModel.flagText
                    viewModelFlagText = ViewModel.flagText;
                }
            }
            if ((dirtyFlags & 0x803) != 0) {
                if (ViewModel != null) {
                    // read viewModel.messageIdHeader
                    viewModelMessageIdHeader = ViewModel.messageIdHeader;
                }
            }
            if ((dirtyFlags & 0x809) != 0) {

                viewModelFlagIconResId = ViewModel != null ? ViewModel.getFlagIconResId() : 0;
                boolean viewModelFlagIconResIdViewVISIBLE = (viewModelFlagIconResId) == (0);
                if ((dirtyFlags & 0x809) != 0) {
                    if (viewModelFlagIconResIdViewVISIBLE) {
                        dirtyFlags |= 0x80000;
                    } else {
                        dirtyFlags |= 0x40000;
                    }
                }


                // read viewModelFlagIconResId == 0 ? View.GONE : View.VISIBLE
                viewModelFlagIconResIdViewVISIBLEViewGONE = ((viewModelFlagIconResId) == (0)) ? (View.GONE) : (View.VISIBLE);
            }
            if ((dirtyFlags & 0x841) != 0) {
                if (ViewModel != null) {
                    // read viewModel.flagAccessibilityText
                    viewModelFlagAccessibilityText = ViewModel.flagAccessibilityText;
                }
            }
            if ((dirtyFlags & 0xa01) != 0) {

                viewModelAttachmentIconResId = ViewModel != null ? ViewModel.getAttachmentIconResId() : 0;
                boolean viewModelAttachmentIconResIdViewVISIBLE = (viewModelAttachmentIconResId) == (0);
                if ((dirtyFlags & 0xa01) != 0) {
                    if (viewModelAttachmentIconResIdViewVISIBLE) {
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x1000;
                    }
                }


                // read viewModelAttachmentIconResId == 0 ? View.GONE : View.VISIBLE
                viewModelAttachmentIconResIdViewVISIBLEViewGONE = ((viewModelAttachmentIconResId) == (0)) ? (View.GONE) : (View.VISIBLE);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x800) != 0) {
            // api target 1

            this.collapsedRoot.setOnClickListener(callback);
        }
        // Visibility and image change together: id 0 gives GONE and an image resource of 0, while
        // a nonzero id gives VISIBLE with that image.
        if ((dirtyFlags & 0x881) != 0) {
            // api target 1

            this.leftBottomIndicator.setVisibility(viewModelPriorityIconResIdViewVISIBLEViewGONE);
            ImageBindings.setImageResource(this.leftBottomIndicator, viewModelPriorityIconResId);
        }
        // Content descriptions are applied only when getBuildSdkInt reports 4 or higher.
        if ((dirtyFlags & 0x901) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                this.leftBottomIndicator.setContentDescription(viewModelInviteAccessibilityText);
            }
        }
        if ((dirtyFlags & 0x809) != 0) {
            // api target 1

            this.leftTopIndicator.setVisibility(viewModelFlagIconResIdViewVISIBLEViewGONE);
            ImageBindings.setImageResource(this.leftTopIndicator, viewModelFlagIconResId);
        }
        // This indicator's description comes from flagText; flagAccessibilityText goes to the
        // right top indicator instead.
        if ((dirtyFlags & 0x811) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                this.leftTopIndicator.setContentDescription(viewModelFlagText);
            }
        }
        if ((dirtyFlags & 0xa01) != 0) {
            // api target 1

            this.rightBottomIndicator.setVisibility(viewModelAttachmentIconResIdViewVISIBLEViewGONE);
            ImageBindings.setImageResource(this.rightBottomIndicator, viewModelAttachmentIconResId);
        }
        if ((dirtyFlags & 0xc01) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                this.rightBottomIndicator.setContentDescription(viewModelAttachmentAccessibilityText);
            }
        }
        // The right top indicator shows the icon from getFlagTextResId and hides when that id is
        // 0.
        if ((dirtyFlags & 0x821) != 0) {
            // api target 1

            this.rightTopIndicator.setVisibility(viewModelFlagTextResIdViewVISIBLEViewGONE);
            ImageBindings.setImageResource(this.rightTopIndicator, viewModelFlagTextResId);
        }
        if ((dirtyFlags & 0x841) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                this.rightTopIndicator.setContentDescription(viewModelFlagAccessibilityText);
            }
        }
        // The snippet's maximum line count is set from screenWidth, which is 0 when there is no
        // model.
        if ((dirtyFlags & 0x801) != 0) {
            // api target 1

            this.snippet.setMaxLines(viewModelScreenWidth);
        }
        // The snippet text is messageIdHeader, which is null when no model is set.
        if ((dirtyFlags & 0x803) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.snippet, viewModelMessageIdHeader);
        }
        if ((dirtyFlags & 0x805) != 0) {
            // api target 1

            this.snippet.setTextColor(read2);
        }
    }

    // Listener Stub Implementations

    //     onClick(View view)
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // viewModel
        ConversationMessageViewModel ViewModel = this.viewModel;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = false;


        // Clicks made while no view model is set do nothing.
        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {

            // The model is read at click time rather than at binding time, so a model set after
            // the listener was attached still receives the call.
            ViewModel.toggleBody(true);
        }
    }
}
