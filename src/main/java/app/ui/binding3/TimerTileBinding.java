/*
 * Binds a timer tile driven by a LongCardViewModel: a title text, a close image, a timer progress
 * view and a secondary image under a LinearLayout root. setItem registers the model as observable
 * slot 0 and marks it dirty. Changes to its secondsRemaining or timeoutMillis fields reach
 * onViewModelChanged, which sets their own dirty bits. executeBindings snapshots the bits and
 * updates only the views tied to them. A click on the close image asks the current model to close
 * the card.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.adapters.TextBindingAdapter;
import app.ui.adapters.TintBindingAdapter;
import app.ui.binding.ids.BindingIds;
import app.ui.click.ClickHandler;
import app.ui.util.BindingAdaptersKt;
import card.BaseCardViewModel;
import cards.ui.LongCardViewModel;
import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.timer.TimerProgress;

public class TimerTileBinding extends TimerItemBinding implements ClickHandler.ClickCallback {
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public final static SparseIntArray sViewsWithIds;
    static {
        // With no id map, mapBindings finds the views by the binding tags in the layout, and the
        // constructor clears those tags afterwards.
        sViewsWithIds = null;
    }
    // views
    @NonNull2
    public final LinearLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback;
    // General
    public long mDirtyFlags = -1L;

    public TimerTileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }

    public TimerTileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[2], (AppCompatImageView) bindings[4], (TimerProgress) bindings[3], (AppCompatImageView) bindings[1]
        );
        this.textView.setTag(null);
        this.imageView.setTag(null);
        this.timerProgress.setTag(null);
        this.secondaryImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Runs last, so the first pass finds every view and the listener in place. Bit 0x4 makes
        // that pass set the listener and all values.
        invalidateAll();
    }

    /**
     * Instance Callbacks
     */
    @Override
    public final void onClick(int viewSourceId, View callbackArg_0) {
        // Reads the field once into a local, so the null check and the call use the same model. A
        // click with no model does nothing, and viewSourceId is not read.
        final BaseCardViewModel mViewModel = item;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (mViewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            mViewModel.closeCard();
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 means a full rebind, 0x1 a new model or a secondsRemaining change, and 0x2 a
            // timeoutMillis change. Only the full rebind also attaches the click listener.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is handled, and any other id returns false. The value is cast to
        // LongCardViewModel, so a value of another type throws ClassCastException.
        if (BindingIds.viewModel == variableId) {
            setItem((LongCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setItem(@Nullable LongCardViewModel item) {
        // Moves observation in slot 0 to the new model and drops the previous one, so later field
        // changes reach onFieldChange with id 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            // Raises only bit 0x1, so the next pass updates text, images and visibilities but
            // leaves the click listener alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, then works outside it. A change that
            // arrives meanwhile sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        LongCardViewModel mViewModel = item;
        int hiddenVisibility = 8;
        Integer viewModelSecondaryImageResId = null;
        String viewModelSecondaryImageUrl = null;
        int imageViewVisibility = 0;
        float textViewTextSize = 0.0F;
        int secondaryImageVisibility;
        boolean viewModelIsTimerVisible;
        boolean viewModelIsClosable;
        int safeUnboxViewModelSecondaryImageResId;
        String viewModelBrandingCookieValue;
        String viewModelTitle;
        int timerProgressVisibility;

        // Mask 0x7 covers any change. The inner mask 0x5 covers a new model, a secondsRemaining
        // change or a full rebind, which are the only cases that read the title, the images, the
        // branding value and the action state.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x5L) != 0) {
                        boolean viewModelHasAction;
                        if (mViewModel != null) {
                            viewModelSecondaryImageResId = mViewModel.getSecondaryImageResId();
                            viewModelSecondaryImageUrl = mViewModel.getSecondaryImageUrl();
                            viewModelHasAction = mViewModel.hasAction();
                            viewModelBrandingCookieValue = mViewModel.getBrandingCookieValue();
                            viewModelTitle = mViewModel.getTitle();
                        }
                        else {
                            viewModelSecondaryImageUrl = null;
                            viewModelBrandingCookieValue = null;
                            viewModelTitle = null;
                            viewModelHasAction = false;
                        }
                        if((dirtyFlags & 0x5L) != 0) {
                                if(viewModelHasAction) {
                                        dirtyFlags |= 0x500L;
                                }
                                else {
                                        dirtyFlags |= 0x280L;
                                }
                        }
                        // safeUnbox turns a null resource id into 0. The action flag then picks
                        // both the secondary image's visibility and the text size dimension the
                        // title gets.
                        safeUnboxViewModelSecondaryImageResId = ViewDataBinding.safeUnbox(viewModelSecondaryImageResId);
                        // read viewModel.hasAction ? 0 : 8
                        secondaryImageVisibility = ((viewModelHasAction) ? (0) : (8));
                        // read viewModel.hasAction ? @dimen/textSizeWithAction : @dimen/textSizeDefault
                        textViewTextSize = this.textView.getResources().getDimension(viewModelHasAction ? ResourceIds.Dimen.textSizeWithAction : ResourceIds.Dimen.textSizeDefault);
                }
                else {
                        // Reached when only timeoutMillis changed. These values are not written
                        // later, because the final 0x5 block is skipped.
                        viewModelBrandingCookieValue = null;
                        viewModelTitle = null;
                        secondaryImageVisibility = 0;
                        safeUnboxViewModelSecondaryImageResId = 0;
                }
                // Timer and closable state are read on every change, timeoutMillis included,
                // because they drive the visibility of the close image and the timer progress.
                if (mViewModel != null) {
                    viewModelIsTimerVisible = mViewModel.isTimerVisible();
                    viewModelIsClosable = mViewModel.isClosable();
                }
                else {
                    viewModelIsClosable = false;
                    viewModelIsTimerVisible = false;
                }
                if((dirtyFlags & 0x7L) != 0) {
                        if(viewModelIsTimerVisible) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                }
                if((dirtyFlags & 0x7L) != 0) {
                        // Bit 0x1000 records that the model is closable. The close-image test
                        // below reads it to decide whether the timer matters at all.
                        if(viewModelIsClosable) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }
                // read viewModel.timerVisible ? 0 : 8
                timerProgressVisibility = ((viewModelIsTimerVisible) ? (0) : (8));
        }
        else {
                textViewTextSize = 0.0F;
                viewModelTitle = null;
                viewModelBrandingCookieValue = null;
                viewModelIsClosable = false;
                secondaryImageVisibility = 0;
                viewModelIsTimerVisible = false;
                timerProgressVisibility = 0;
                safeUnboxViewModelSecondaryImageResId = 0;
        }

        // the close button is shown only while closable and no timer is visible
        boolean viewModelIsClosableAndNotTimer;
        // The close image shows only when the model is closable and the timer is hidden. For
        // example, closable with the timer visible sets 0x1000 and gives false here, so the image
        // gets visibility 8. A model that is not closable gets false here and again just below.
        if ((dirtyFlags & 0x1000L) != 0) {
                viewModelIsClosableAndNotTimer = !viewModelIsTimerVisible;
        }
        else {
                viewModelIsClosableAndNotTimer = false;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                if (!viewModelIsClosable) {
                        viewModelIsClosableAndNotTimer = false;
                }
                if((dirtyFlags & 0x7L) != 0) {
                        if(viewModelIsClosableAndNotTimer) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                }
                imageViewVisibility = ((viewModelIsClosableAndNotTimer) ? (0) : (hiddenVisibility));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Guarded by 0x5, so a timeoutMillis change alone leaves the text and images
            // untouched.
            TintBindingAdapter.setTextSize(this.textView, textViewTextSize);
            TextBindingAdapter.setText(this.textView, viewModelTitle);
            BindingAdaptersKt.setBrandingIcon(this.secondaryImage, viewModelSecondaryImageUrl);
            this.secondaryImage.setVisibility(secondaryImageVisibility);
            BindingAdaptersKt.setImageWithCredentials(this.secondaryImage, safeUnboxViewModelSecondaryImageResId, viewModelSecondaryImageUrl, null, viewModelBrandingCookieValue, null, null);
        }
        // Only a full rebind sets the listener. mCallback is final, so later passes have nothing
        // new to attach.
        if ((dirtyFlags & 0x4L) != 0) {
            this.imageView.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.imageView.setVisibility(imageViewVisibility);
            this.timerProgress.setVisibility(timerProgressVisibility);
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((LongCardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(LongCardViewModel viewModel, int fieldId) {
        // A secondsRemaining change raises 0x1, the same bit as a new model, so the whole 0x5
        // block reruns. Returning true tells the base class to schedule a rebind.
        if (fieldId == BindingIds.secondsRemaining) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A timeoutMillis change raises only 0x2, which updates just the close image and timer
        // visibilities. Any other field returns false and causes no rebind.
        if (fieldId == BindingIds.timeoutMillis) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
