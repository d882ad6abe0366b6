/*
 * Binds a DetailViewModel onto a row layout whose root is a DetailView holding an icon, a main
 * text, an end text and a checkbox. The constructor maps the layout's views into fields and marks
 * the whole binding dirty. setViewModel sets a dirty bit and asks for a rebind, and
 * executeBindings later copies the model's values into the views. The only state shared between
 * these calls is the mDirtyFlags word, read and written under synchronized(this). The static
 * inflate and bind methods create the binding, and bind throws for any view that does not carry
 * this layout's root tag.
 */
package pelmetra.lanrilor.com.visionuxlibrary.databinding;

import androidx.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.pelmetra.ui.stickyheader.DetailView;
import com.lanrilor.pelmetra.ui.stickyheader.util.model.DetailViewModel;
import com.jalvidor.unified.ui.viewmodel.AttachmentViewModel;

import pelmetra.lanrilor.com.visionuxlibrary.R;

/**
 * One field holds each bound view and another holds the current model. The view fields are fixed
 * at construction, and afterwards only the model and the dirty bits change.
 */
public class DetailViewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray idIndexMap;
    static {
        includedLayouts = null;
        // Only the checkbox is listed, at slot 4, so mapBindings finds it by its id. It is the one
        // view whose tag the constructor does not clear, and executeBindings never writes to it.
        idIndexMap = new android.util.SparseIntArray();
        idIndexMap.put(R.id.row_checkbox, 4);
    }
    @NonNull
    public final android.widget.TextView endText;
    @NonNull
    private final DetailView mboundView0;
    @NonNull
    public final android.widget.CheckBox rowCheckbox;
    @NonNull
    public final android.widget.ImageView rowIcon;
    @NonNull
    public final android.widget.TextView rowText;
    /**
     * Stays null until setViewModel is called. While it is null, executeBindings gives every view
     * a default value.
     */
    @Nullable
    private DetailViewModel viewModel;

    public DetailViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are five slots, 0 to 4. Each cast below must match the view at that slot in the
        // layout, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, idIndexMap);
        this.endText = (android.widget.TextView) bindings[1];
        // The view is now held in a field, so its binding tag is no longer needed and is cleared.
        this.endText.setTag(null);
        this.mboundView0 = (DetailView) bindings[0];
        this.mboundView0.setTag(null);
        this.rowCheckbox = (android.widget.CheckBox) bindings[4];
        this.rowIcon = (android.widget.ImageView) bindings[2];
        this.rowIcon.setTag(null);
        this.rowText = (android.widget.TextView) bindings[3];
        this.rowText.setTag(null);
        // Stores this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Queues the first bind before any model is set, so a new row shows the null-model
        // defaults rather than the layout's own values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The word is assigned rather than ORed. Bit 0x2 on its own passes the 0x3 test in
                // executeBindings, so every view is refreshed and any pending 0x1 bit is covered
                // by it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero word counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 2 is handled. A value of another type makes the cast throw, and any other id
            // returns false so the caller knows the value was not taken.
            if (2 == variableId) {
                setViewModel((DetailViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable DetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is the model bit, tested through the 0x3 mask. Setting it under the lock
            // keeps it from being lost while executeBindings clears the word.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that id 2 changed. requestRebind then defers the view
        // updates instead of running executeBindings here.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public DetailViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so later changes inside the model reach the views
        // only when setViewModel or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the shared word under the lock means a setViewModel that arrives
        // during this pass sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when the model is null: type 0 styling, no
        // highlight, END truncation, icon 0, null texts and a hidden end text.
        java.lang.String viewModelGetEndText = null;
        float rowTextRowTextTextMarginLeft = 0f;
        float rowTextRowTextTextDimenRowTextsizeNormalRowTextTextDimenRowTextsizeSubheader = 0f;
        boolean viewModelIsHighlighted = false;
        android.text.TextUtils.TruncateAt viewModelIsEmailMIDDLEEND = null;
        boolean viewModelIsEmail = false;
        int viewModelGetRowIcon = 0;
        java.lang.String viewModelGetRowText = null;
        int viewModelGetType = 0;
        int rowTextRowTextColorDetail_text_colorSubHeading_color = 0;
        int viewModelIsHighlightedViewColorSelection_greyViewColorAndroid_rTransparentViewColorAndroid_rTransparent = 0;
        int viewModelEndTextLengthGt0INT00 = 0;

        DetailViewModel viewModel = getViewModel();

        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is read once into a local, so every calculation below works from one
                // snapshot of the model.
                if (viewModel != null) {
                    // read viewModel.endText
                    viewModelGetEndText = viewModel.getEndText();
                    // read viewModel.type
                    viewModelGetType = viewModel.getType();
                    // read viewModel.highlighted
                    viewModelIsHighlighted = viewModel.isHighlighted();
                    // read viewModel.email
                    viewModelIsEmail = viewModel.isEmail();
                    // read viewModel.rowIcon
                    viewModelGetRowIcon = viewModel.getRowIcon();
                    // read viewModel.rowText
                    viewModelGetRowText = viewModel.getRowText();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsHighlighted) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsEmail) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read viewModel.endText == null
                boolean viewModelEndTextNull = (viewModelGetEndText) == (null);
                // read viewModel.endText.length()
                int viewModelEndTextLength = 0;
                // A null end text counts as length 0. This way null and an empty string both hide
                // the end text, and length() is never called on null.
                if(viewModelEndTextNull) {
                    viewModelEndTextLength = 0;
                }
                else {
                    viewModelEndTextLength = viewModelGetEndText.length();
                }
                // read viewModel.type == 0
                boolean viewModelGetTypeInt000 = (viewModelGetType) == (0);

                    // read viewModel.highlighted ? @color/selection_grey : @android:color/transparent
                    viewModelIsHighlightedViewColorSelection_greyViewColorAndroid_rTransparentViewColorAndroid_rTransparent = ((viewModelIsHighlighted) ? (getColorFromResource(this.mboundView0, R.color.selection_grey)) : (getColorFromResource(this.mboundView0, android.R.color.transparent)));
                    // read viewModel.email ? TextUtils.TruncateAt.MIDDLE : TextUtils.TruncateAt.END
                    viewModelIsEmailMIDDLEEND = ((viewModelIsEmail) ? (TextUtils.TruncateAt.MIDDLE) : (TextUtils.TruncateAt.END));
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelGetTypeInt000) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read (viewModel.endText.length()) > (0)
                boolean viewModelEndTextLengthGt0 = (viewModelEndTextLength) > (0);
                // read viewModel.type == 0 ? @dimen/row_text_margin_left : 0
                rowTextRowTextTextMarginLeft = ((viewModelGetTypeInt000) ? (this.rowText.getResources().getDimension(R.dimen.row_text_margin_left)) : (0f));
                // read viewModel.type == 0 ? @dimen/row_textsize_normal : @dimen/row_textsize_subheader
                rowTextRowTextTextDimenRowTextsizeNormalRowTextTextDimenRowTextsizeSubheader = ((viewModelGetTypeInt000) ? (this.rowText.getResources().getDimension(R.dimen.row_textsize_normal)) : (this.rowText.getResources().getDimension(R.dimen.row_textsize_subheader)));
                // read viewModel.type == 0 ? @color/detail_text_color : @color/sub_heading_color
                rowTextRowTextColorDetail_text_colorSubHeading_color = ((viewModelGetTypeInt000) ? (getColorFromResource(this.rowText, R.color.detail_text_color)) : (getColorFromResource(this.rowText, R.color.sub_heading_color)));
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelEndTextLengthGt0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                    // 0 is View.VISIBLE and 8 is View.GONE. An end text of "12" has length 2 and
                    // is shown, while null or "" is hidden.
                    viewModelEndTextLengthGt0INT00 = ((viewModelEndTextLengthGt0) ? (0) : (8));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.endText, viewModelGetEndText);
            this.endText.setVisibility(viewModelEndTextLengthGt0INT00);
            // setBackground takes a drawable, so the chosen colour int is wrapped in one first.
            // Highlighted rows get selection_grey and all others get transparent.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(viewModelIsHighlightedViewColorSelection_greyViewColorAndroid_rTransparentViewColorAndroid_rTransparent));
            AttachmentViewModel.setIcon(this.rowIcon, viewModelGetRowIcon);
            // Only type 0 rows get the row_text_margin_left indent. Every other type value gets a
            // start margin of 0.
            DetailViewModel.setStartMargin(this.rowText, rowTextRowTextTextMarginLeft);
            // Email rows ellipsize in the middle, so the start and the end of the text both stay
            // visible. All other rows are cut at the end.
            this.rowText.setEllipsize(viewModelIsEmailMIDDLEEND);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rowText, viewModelGetRowText);
            this.rowText.setTextColor(rowTextRowTextColorDetail_text_colorSubHeading_color);
            // getDimension returned pixels, and this adapter applies the size in pixels, so no
            // density conversion happens here.
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.rowText, rowTextRowTextTextDimenRowTextsizeNormalRowTextTextDimenRowTextsizeSubheader);
            // The root's content description repeats the row text, but only when the build SDK
            // number is at least 4.
            if(getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(viewModelGetRowText);
            }
        }
    }

    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default DataBindingComponent to the four-argument form, which does
        // the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates detail_view from that R class and returns its binding.
        // The view is attached to root only when attachToRoot is true.
        return (DetailViewBinding) DataBindingUtil.inflate(inflater, com.jalvidor.R.layout.detail_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the same tag
        // check and constructor apply.
        return bind(inflater.inflate(com.jalvidor.R.layout.detail_view, null, false), bindingComponent);
    }

    @NonNull
    public static DetailViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/detail_view_0". Any other tag, including null,
        // throws rather than mapping unrelated views into the slots.
        if (!"layout/detail_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailViewBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
