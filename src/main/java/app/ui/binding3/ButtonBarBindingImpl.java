/*
 * Implements the button bar binding by observing a progress button view model in local slot 0.
 * Each property change or replacement of the model sets a bit in dirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears those bits and reads only the model properties its
 * masks call for. It records which way each boolean or style test went in higher bits, then pushes
 * enabled state, text, visibility, colours, icons and progress visibility onto the five views.
 * Click handlers with ids 1, 2 and 3 serve the secondary, primary and tertiary buttons, and
 * _internalCallbackOnClick sends each press to the model's handleClick.
 */
package app.ui.binding3;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.BR;
import app.ui.handlers.ClickHandler;

import com.lanrilor.pelmetra.ui.components.Button;

import annotation2.NonNull2;
import annotation2.Nullable;

public class ButtonBarBindingImpl extends ButtonBarBinding implements app.ui.handlers.ClickHandler.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both are null: the layout has no included layouts, and every bound view is found by its
        // binding tag rather than by a view id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    public final View.OnClickListener mCallback8;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback7;

    public ButtonBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // mapBindings walks the root's view tree and fills an array of 5 views, indexed by the
        // numbers in their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ButtonBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order differs from field order: index 2 is the primary button, 1 the secondary, 3
        // the tertiary and 4 the progress bar. The 1 is the number of observable slots.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[0]
            , (Button) bindings[2]
            , (ProgressBar) bindings[4]
            , (Button) bindings[1]
            , (Button) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find each view, which leaves each
        // view's tag free for other use.
        this.frame.setTag(null);
        this.primaryButton.setTag(null);
        this.progressBar.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        // setRootTag links the root view to this binding so that the data binding library can find
        // the binding again from the view.
        setRootTag(root);
        // The ids passed here are the sourceId values that _internalCallbackOnClick switches on.
        mCallback8 = new ClickHandler(this, 3);
        mCallback6 = new ClickHandler(this, 1);
        mCallback7 = new ClickHandler(this, 2);
        // Schedules the first full binding, so the views show the no-model state until a model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 0x80 is in every mask in executeBindings
                // and so forces every block to run. During construction this also replaces the
                // all-ones field initializer.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings clears the field.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the progressButtonViewModel id is accepted. Any other id returns false and leaves
        // the binding unchanged.
        boolean variableSet = true;
        if (BR.progressButtonViewModel == variableId) {
            setViewModel((progressbutton.ProgressButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable progressbutton.ProgressButtonViewModel ViewModel) {
        // Registering in slot 0 moves the property listener from any previous model to this one,
        // so this model's notifications reach onFieldChange with localFieldId 0. A null model only
        // unregisters.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every executeBindings mask, so a new model refreshes all views. The
            // click listeners are the exception, because they need 0x80.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the variable changed, then requests the rebind
        // outside the lock.
        notifyPropertyChanged(BR.progressButtonViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot. A true result tells the runtime to schedule a
        // rebind, while false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChange((progressbutton.ProgressButtonViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onViewModelFieldChange(progressbutton.ProgressButtonViewModel ViewModel, int fieldId) {
        // BR.all counts as every property changing, so it sets the same bit as replacing the
        // model. Each listed property gets its own bit from 0x2 to 0x40.
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.style) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.renderEnabled) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.showProgress) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.text) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.backgroundColor) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.supportBranding) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        // Properties not listed here cause no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        progressbutton.ProgressButtonViewModel viewModel = this.viewModel;
        int viewModelDrawablePosition;
        boolean viewModelShowProgress;
        int secondaryButtonTextColor;
        int progressBarVisibility;
        int primaryButtonVisibility;
        int tertiaryButtonVisibility;
        ColorStateList viewModelTextColorStateList;
        java.lang.String viewModelText;
        int viewModelDrawableRes;
        boolean viewModelRenderEnabled;
        int secondaryButtonVisibility;
        int viewModelTextColor;
        ColorStateList viewModelBackgroundColorStateList;

        // Branch bits are only set inside this block, so when no low-byte bit is set every local
        // gets a neutral default and no later mask matches, which means nothing is applied.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each read is gated twice, by a mask of the bits that affect it and by a null check,
            // so a missing model yields 0, false or null instead of a call.
            if ((dirtyFlags & 0x99L) != 0 && viewModel != null) {
                // read viewModel.drawablePosition
                viewModelDrawablePosition = viewModel.getDrawablePosition();
                // read viewModel.drawableRes
                viewModelDrawableRes = viewModel.getDrawableRes();
            } else {
                viewModelDrawablePosition = 0;
                viewModelDrawableRes = 0;
            }
            viewModelTextColor = (dirtyFlags & 0xa1L) != 0 && viewModel != null ? viewModel.getTextColor() : 0;
            // Mask 0xd3 is shared with the stroke colour below. The result is recorded as 0x200000
            // when enabled and 0x100000 when not, and that choice later selects which colour state
            // list is read.
            long renderEnabledFlags = dirtyFlags & 0xd3L;
            if (renderEnabledFlags != 0) {
                if (viewModel != null) {
                    // read viewModel.renderEnabled
                    viewModelRenderEnabled = viewModel.getRenderEnabled();
                } else {
                    viewModelRenderEnabled = false;
                }
                if (renderEnabledFlags != 0) {
                    if (viewModelRenderEnabled) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                viewModelRenderEnabled = false;
            }
            // Starts as GONE, so only style 0 makes the secondary button visible.
            secondaryButtonVisibility = View.GONE;
            if ((dirtyFlags & 0xb9L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showProgress
                    viewModelShowProgress = viewModel.getShowProgress();
                } else {
                    viewModelShowProgress = false;
                }
                if ((dirtyFlags & 0x89L) != 0) {
                    // showProgress records bit pairs for true or false: 0x2800 or 0x1400, 0x28000
                    // or 0x14000, and 0x80000 or 0x40000. Later code tests 0x14000 to re-read
                    // textColor and tests 0x80000 or 0x40000 to choose the colours.
                    dirtyFlags |= viewModelShowProgress ? 0x2800L : 0x1400L;
                }
                if ((dirtyFlags & 0xa9L) != 0) {
                    if (viewModelShowProgress) {
                        dirtyFlags |= 0x28000L;
                    } else {
                        dirtyFlags |= 0x14000L;
                    }
                }
                if ((dirtyFlags & 0x99L) != 0) {
                    if (viewModelShowProgress) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x89L) != 0) {
                    Button secondaryButton = this.secondaryButton;
                    // Example: with showProgress true the secondary label is painted transparent
                    // and the progress bar becomes VISIBLE. With false the label is white and the
                    // bar is GONE.
                    secondaryButtonTextColor = viewModelShowProgress ? getColorFromResource(secondaryButton, android.R.color.transparent)
                            : getColorFromResource(secondaryButton, android.R.color.white);
                    progressBarVisibility = viewModelShowProgress ? View.VISIBLE : View.GONE;
                } else {
                    secondaryButtonTextColor = 0;
                    progressBarVisibility = 0;
                }
            } else {
                secondaryButtonTextColor = 0;
                progressBarVisibility = 0;
                viewModelShowProgress = false;
            }
            long styleFlags = dirtyFlags & 0x81L;
            if (styleFlags != 0) {
                int viewModelStyle;
                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                    // read viewModel.style
                    viewModelStyle = viewModel.getStyle();
                } else {
                    viewModelStyle = 0;
                    viewModelText = null;
                }
                // Example: style 1 shows only the primary button, style 2 only the tertiary and
                // style 0 only the secondary. Any other value, such as 3, leaves all three GONE,
                // and a null model counts as style 0.
                boolean viewModelStyleIs1 = viewModelStyle == 1;
                boolean viewModelStyleIs2 = viewModelStyle == 2;
                boolean viewModelStyleIs0 = viewModelStyle == 0;
                if (styleFlags != 0) {
                    dirtyFlags |= viewModelStyleIs1 ? 0x800000L : 0x400000L;
                }
                if ((dirtyFlags & 0x81L) != 0) {
                    dirtyFlags |= viewModelStyleIs2 ? 0x2000000L : 0x1000000L;
                }
                if ((dirtyFlags & 0x81L) != 0) {
                    dirtyFlags |= viewModelStyleIs0 ? 0x200L : 0x100L;
                }
                primaryButtonVisibility = viewModelStyleIs1 ? View.VISIBLE : View.GONE;
                tertiaryButtonVisibility = viewModelStyleIs2 ? View.VISIBLE : View.GONE;
                if (viewModelStyleIs0) {
                    secondaryButtonVisibility = View.VISIBLE;
                }
            } else {
                // These zeros equal View.VISIBLE but are never applied, because the visibility
                // setters below use the same 0x81 mask.
                primaryButtonVisibility = 0;
                tertiaryButtonVisibility = 0;
                secondaryButtonVisibility = 0;
                viewModelText = null;
            }
            if ((dirtyFlags & 0x85L) != 0 && viewModel != null) {
                // read viewModel.backgroundColorStateList
                viewModelBackgroundColorStateList = viewModel.getBackgroundColorStateList();
            } else {
                viewModelBackgroundColorStateList = null;
            }
            if ((dirtyFlags & 0x91L) != 0 && viewModel != null) {
                // read viewModel.textColorStateList
                viewModelTextColorStateList = viewModel.getTextColorStateList();
            } else {
                viewModelTextColorStateList = null;
            }
        } else {
            secondaryButtonTextColor = 0;
            viewModelDrawablePosition = 0;
            progressBarVisibility = 0;
            primaryButtonVisibility = 0;
            tertiaryButtonVisibility = 0;
            viewModelDrawableRes = 0;
            viewModelTextColor = 0;
            viewModelRenderEnabled = false;
            secondaryButtonVisibility = 0;
            viewModelShowProgress = false;
            viewModelBackgroundColorStateList = null;
            viewModelText = null;
            viewModelTextColorStateList = null;
        }

        // Bit 0x14000 is set only when showProgress was false, so in that case the text colour is
        // read again for the primary and tertiary labels.
        if ((dirtyFlags & 0x14000L) != 0 && viewModel != null) {
            // read viewModel.textColor
            viewModelTextColor = viewModel.getTextColor();
        }
        // The disabled list is read only when renderEnabled was false (0x100000), and the
        // transparent list only when showProgress was true (0x80000).
        ColorStateList viewModelDisabledColorStateList = (dirtyFlags & 0x100000L) != 0 && viewModel != null
                ? viewModel.getDisabledColorStateList() : null;
        ColorStateList viewModelTransparentColorStateList = (dirtyFlags & 0x80000L) != 0 && viewModel != null
                ? viewModel.getTransparentColorStateList() : null;
        // This list is read again when renderEnabled was true (0x200000) or showProgress was false
        // (0x40000). Otherwise it falls back to the list read under mask 0x91, which may be null.
        ColorStateList buttonTextColorStateList = (dirtyFlags & 0x240000L) != 0 && viewModel != null
                ? viewModel.getTextColorStateList() : viewModelTextColorStateList;

        long textColorFlags = dirtyFlags & 0xa9L;
        int primaryButtonTextColor;
        int tertiaryButtonTextColor;
        if (textColorFlags != 0) {
            // Example: showProgress true gives both labels a transparent colour, hiding the text
            // while the spinner shows. False gives them the model's textColor, or 0 when there is
            // no model.
            tertiaryButtonTextColor = viewModelShowProgress ? getColorFromResource(tertiaryButton, android.R.color.transparent) : viewModelTextColor;
            primaryButtonTextColor = viewModelShowProgress ? getColorFromResource(primaryButton, android.R.color.transparent) : viewModelTextColor;
        } else {
            primaryButtonTextColor = 0;
            tertiaryButtonTextColor = 0;
        }
        boolean drawableChanged = (dirtyFlags & 0x99L) != 0;
        ColorStateList drawableTint;
        if (drawableChanged) {
            // The icon normally takes the text colour list and switches to the transparent list
            // while progress shows.
            drawableTint = !viewModelShowProgress ? buttonTextColorStateList : viewModelTransparentColorStateList;
        } else {
            drawableTint = null;
        }
        long strokeFlags = dirtyFlags & 0xd3L;
        ColorStateList strokeColor;
        if (strokeFlags != 0) {
            // An enabled button gets its stroke in the text colour list and a disabled one in the
            // disabled list.
            strokeColor = viewModelRenderEnabled ? buttonTextColorStateList : viewModelDisabledColorStateList;
        } else {
            strokeColor = null;
        }

        if ((dirtyFlags & 0x83L) != 0) {
            // Mask 0x83 covers a new model, the style bit and a full rebind. With no model
            // renderEnabled is false, so all four views are disabled.
            this.frame.setEnabled(viewModelRenderEnabled);
            this.primaryButton.setEnabled(viewModelRenderEnabled);
            this.secondaryButton.setEnabled(viewModelRenderEnabled);
            this.tertiaryButton.setEnabled(viewModelRenderEnabled);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Listeners are attached only on a full rebind, so replacing the model does not attach
            // them again.
            this.primaryButton.setOnClickListener(mCallback7);
            this.secondaryButton.setOnClickListener(mCallback6);
            this.tertiaryButton.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // All three buttons receive the same text, and visibility decides which one is seen.
            app.ui.adapters.TextBindingAdapter.setText(this.primaryButton, viewModelText);
            this.primaryButton.setVisibility(primaryButtonVisibility);
            app.ui.adapters.TextBindingAdapter.setText(this.secondaryButton, viewModelText);
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
            app.ui.adapters.TextBindingAdapter.setText(this.tertiaryButton, viewModelText);
            this.tertiaryButton.setVisibility(tertiaryButtonVisibility);
        }
        if (textColorFlags != 0) {
            this.primaryButton.setTextColor(primaryButtonTextColor);
            this.tertiaryButton.setTextColor(tertiaryButtonTextColor);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.primaryButton.setRippleColor(buttonTextColorStateList);
            this.tertiaryButton.setRippleColor(buttonTextColorStateList);
        }
        if (strokeFlags != 0) {
            this.primaryButton.setStrokeColor(strokeColor);
        }
        if (drawableChanged) {
            app.ui.util.BindingAdaptersKt.setDrawableIcon(this.primaryButton, viewModelDrawableRes, viewModelDrawablePosition, drawableTint);
            app.ui.util.BindingAdaptersKt.setDrawableIcon(this.secondaryButton, viewModelDrawableRes, viewModelDrawablePosition, drawableTint);
            app.ui.util.BindingAdaptersKt.setDrawableIcon(this.tertiaryButton, viewModelDrawableRes, viewModelDrawablePosition, drawableTint);
        }
        // setIndeterminateTintList and setBackgroundTintList exist from API level 21, so devices
        // below that skip these two updates.
        if ((dirtyFlags & 0xa1L) != 0 && getBuildSdkInt() >= 21) {
            // The spinner is tinted with the model's textColor, converted into a colour state
            // list.
            this.progressBar.setIndeterminateTintList(app.ui.adapters.ColorAdapters.toColorStateList(viewModelTextColor));
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
            this.secondaryButton.setTextColor(secondaryButtonTextColor);
        }
        if ((dirtyFlags & 0x85L) != 0 && getBuildSdkInt() >= 21) {
            this.secondaryButton.setBackgroundTintList(viewModelBackgroundColorStateList);
        }
    }

    // every button forwards its click to the view model
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // With no model set a press does nothing. Otherwise every id calls the same handleClick,
        // which takes no argument naming the button.
        switch (sourceId) {
            case 1: {
                progressbutton.ProgressButtonViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.handleClick();
                }
                break;
            }
            case 2: {
                progressbutton.ProgressButtonViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.handleClick();
                }
                break;
            }
            case 3: {
                progressbutton.ProgressButtonViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.handleClick();
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag: bits 0x1-0x40 track view model properties, 0x80 a full rebind,
    // higher bits record the branches taken in executeBindings
    public  long dirtyFlags = 0xffffffffffffffffL;
}
