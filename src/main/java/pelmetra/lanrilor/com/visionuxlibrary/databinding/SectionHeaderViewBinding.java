/*
 * Binds a SectionViewModel onto a section header layout. Its root is a SectionView holding a
 * background image, a section icon, a heading text, an expand chevron and a count text. The
 * lifecycle is the same as the row binding: the constructor maps the views and queues a full bind,
 * and setViewModel sets bit 0x1 and requests a rebind. executeBindings then snapshots the model
 * and derives every visibility, colour, text size and margin from four inputs: the type (0, 1, 2
 * or other), editable, expanded and sectionColor. Intermediate choices are recorded as extra bits
 * in a local copy of the dirty word, and some later steps run only when one of those bits was set
 * earlier in the same pass.
 */
package pelmetra.lanrilor.com.visionuxlibrary.databinding;

import androidx.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.Converters;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.pelmetra.ui.stickyheader.SectionView;
import com.lanrilor.pelmetra.ui.stickyheader.util.model.DetailViewModel;
import com.lanrilor.pelmetra.ui.stickyheader.util.model.SectionViewModel;
import com.jalvidor.unified.ui.viewmodel.AttachmentViewModel;

import pelmetra.lanrilor.com.visionuxlibrary.R;

/**
 * One field holds each bound view and another holds the current model. Only the model and the
 * dirty bits change after construction.
 */
public class SectionHeaderViewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray idIndexMap;
    static {
        includedLayouts = null;
        // With no id map, mapBindings fills all six slots from the views' binding tags, which is
        // why the constructor clears every view's tag.
        idIndexMap = null;
    }
    @NonNull
    private final SectionView mboundView0;
    @NonNull
    public final android.widget.ImageView background;
    @NonNull
    public final android.widget.ImageView expandIcon;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView headingText;
    @NonNull
    public final android.widget.ImageView sectionIcon;
    @Nullable
    private SectionViewModel viewModel;

    public SectionHeaderViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot order follows the layout, not the field order. The heading text is slot 3, the
        // expand icon 4 and the count text 5, and each cast must match its position.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, idIndexMap);
        this.mboundView0 = (SectionView) bindings[0];
        this.mboundView0.setTag(null);
        this.background = (android.widget.ImageView) bindings[1];
        this.background.setTag(null);
        this.expandIcon = (android.widget.ImageView) bindings[4];
        this.expandIcon.setTag(null);
        this.countText = (android.widget.TextView) bindings[5];
        this.countText.setTag(null);
        this.headingText = (android.widget.TextView) bindings[3];
        this.headingText.setTag(null);
        this.sectionIcon = (android.widget.ImageView) bindings[2];
        this.sectionIcon.setTag(null);
        setRootTag(root);
        // Queues the first bind, so a header with no model still gets the null-model defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning bit 0x2 passes the 0x3 test in executeBindings and so refreshes every
                // view, whether or not a model is set.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 7 is handled. A value of another type makes the cast throw, and any other id
            // returns false.
            if (7 == variableId) {
                setViewModel((SectionViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable SectionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is the model bit, set under the lock so a concurrent executeBindings cannot
            // lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public SectionViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the model show only after
        // setViewModel or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the word under the lock lets a change made during this pass trigger
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these defaults give type 0 and sectionColor 0. The header then shows
        // the icon, normal text size, a white background and a visible down chevron, and the count
        // text is hidden.
        int viewModelGetSectionColor = 0;
        boolean viewModelIsEditable = false;
        Drawable viewModelExpandedViewExpandIconChevronUpViewExpandIconChevronDownDrawable = null;
        android.graphics.drawable.ColorDrawable viewModelGetSectionColorBooleanColorDrawable = null;
        java.lang.String viewModelGetSectionHeading = null;
        int viewModelGetSectionIcon = 0;
        float sectionHeadingTextDimenSectionTextsizeAggregateSectionHeadingTextDimenSectionTextsizeNormal = 0f;
        int viewModelGetType = 0;
        boolean viewModelGetTypeNotInt1 = false;
        boolean viewModelGetTypeInt1 = false;
        boolean viewModelGetTypeInt2 = false;
        boolean viewModelIsExpanded = false;
        boolean viewModelGetTypeInt0 = false;
        boolean viewModelGetSectionColorInt0 = false;
        float headingTextMarginLeft = 0f;
        int sectionIconVisibility = 0;
        // true when the section is editable and not of type 2
        boolean countTextShown = false;
        ColorDrawable viewModelGetSectionColorColorDrawable = null;

        SectionViewModel viewModel = getViewModel();

        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is read once, so all the derived values below come from one
                // snapshot.
                if (viewModel != null) {
                    // read viewModel.sectionColor
                    viewModelGetSectionColor = viewModel.getSectionColor();
                    // read viewModel.editable
                    viewModelIsEditable = viewModel.isEditable();
                    // read viewModel.expanded
                    viewModelIsExpanded = viewModel.isExpanded();
                    // read viewModel.sectionHeading
                    viewModelGetSectionHeading = viewModel.getSectionHeading();
                    // read viewModel.sectionIcon
                    viewModelGetSectionIcon = viewModel.getSectionIcon();
                    // read viewModel.type
                    viewModelGetType = viewModel.getType();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsEditable) {
                        dirtyFlags |= 0x80L;
                        // Bit 0x200 marks an editable section. Later in this pass it decides
                        // whether the count text can be shown.
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsExpanded) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read viewModel.expanded ? @drawable/ic_chevron_up : @drawable/ic_chevron_down
                viewModelExpandedViewExpandIconChevronUpViewExpandIconChevronDownDrawable = ((viewModelIsExpanded) ? (getDrawableFromResource(this.expandIcon, R.drawable.ic_chevron_up)) : (getDrawableFromResource(this.expandIcon, R.drawable.ic_chevron_down)));
                // read viewModel.type != 1
                viewModelGetTypeNotInt1 = (viewModelGetType) != (1);
                // read viewModel.type == 1
                viewModelGetTypeInt1 = (viewModelGetType) == (1);
                // read viewModel.type == 2
                viewModelGetTypeInt2 = (viewModelGetType) == (2);
                // read viewModel.type == 0
                viewModelGetTypeInt0 = (viewModelGetType) == (0);
                // read viewModel.sectionColor != 0
                viewModelGetSectionColorInt0 = (viewModelGetSectionColor) != (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelGetTypeNotInt1) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x400000L) != 0) {
                if(viewModelGetTypeInt1) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelGetTypeInt1) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelGetTypeInt2) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        // Bit 0x400000 marks a type other than 2. The heading colour step further
                        // down checks it.
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelGetTypeInt0) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelGetSectionColorInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // Type 1 hides the section icon (8, View.GONE). Types 0, 2 and any other value
                // show it (0, View.VISIBLE).
                sectionIconVisibility = ((viewModelGetTypeNotInt1) ? (0) : (8));
                // read viewModel.type == 1 ? @dimen/default_margin : @dimen/section_header_margin_left
                headingTextMarginLeft = ((viewModelGetTypeInt1) ? (this.headingText.getResources().getDimension(R.dimen.default_margin)) : (this.headingText.getResources().getDimension(R.dimen.section_header_margin_left)));
                // read viewModel.type == 0 ? @dimen/section_textsize_normal : @dimen/section_textsize_aggregate
                sectionHeadingTextDimenSectionTextsizeAggregateSectionHeadingTextDimenSectionTextsizeNormal = ((viewModelGetTypeInt0) ? (this.headingText.getResources().getDimension(R.dimen.section_textsize_normal)) : (this.headingText.getResources().getDimension(R.dimen.section_textsize_aggregate)));
        }
        // Bit 0x200 is set above only for editable sections. So countTextShown starts as type != 2
        // for editable sections and stays false for all others.
        if ((dirtyFlags & 0x200L) != 0) {

                countTextShown = (viewModelGetType) != (2);
        }
        int viewModelIsEditableViewGone0ViewGoneView = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                boolean viewModelIsEditableViewVisibleViewGone0;
                // The chevron is hidden when the section is editable or of type 2. Only a
                // non-editable section of some other type shows it.
                if(viewModelIsEditable) {
                    viewModelIsEditableViewVisibleViewGone0 = true;
                }
                else {
                    viewModelIsEditableViewVisibleViewGone0 = viewModelGetTypeInt2;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsEditableViewVisibleViewGone0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                    // Here 8 hides and 0 shows. An editable type 0 section hides its chevron, a
                    // non-editable type 0 section shows it, and a non-editable type 2 section also
                    // hides it.
                    viewModelIsEditableViewGone0ViewGoneView = ((viewModelIsEditableViewVisibleViewGone0) ? (8) : (0));
        }
        // The model colour is wrapped only when it is nonzero, because 0 falls back to white
        // below. In the other case this drawable stays null and is never used.
        if ((dirtyFlags & 0x20L) != 0) {
                viewModelGetSectionColorColorDrawable = Converters.convertColorToDrawable(viewModelGetSectionColor);
        }
        int sectionHeadingTextSectionHeadingTextTextColorSectionTextColorSubHeading_color = 0;
        // This colour is computed only when the type is not 2, since type 2 replaces it with
        // footer_color below. Type 1 gives sub_heading_color and every other such type gives
        // section_text_color.
        if ((dirtyFlags & 0x400000L) != 0) {
                // read viewModel.type == 1 ? @color/sub_heading_color : @color/section_text_color
                sectionHeadingTextSectionHeadingTextTextColorSectionTextColorSubHeading_color = ((viewModelGetTypeInt1) ? (getColorFromResource(this.headingText, R.color.sub_heading_color)) : (getColorFromResource(this.headingText, R.color.section_text_color)));
        }
        int sectionHeadingTextSectionHeadingTextTextColorSectionTextColor = 0;
        int viewModelIsEditableViewGoneView0ViewVisibleView8 = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // read viewModel.sectionColor != 0 ? sectionColor : @android:color/white
                viewModelGetSectionColorBooleanColorDrawable = ((viewModelGetSectionColorInt0) ? (viewModelGetSectionColorColorDrawable) : (Converters.convertColorToDrawable(getColorFromResource(this.background, android.R.color.white))));
                // Non-editable sections never show the count text, whatever their type.
                if (!viewModelIsEditable) {
                    countTextShown = false;
                }
                // read viewModel.type == 2 ? @color/footer_color : previous color
                sectionHeadingTextSectionHeadingTextTextColorSectionTextColor = ((viewModelGetTypeInt2) ? (getColorFromResource(this.headingText, R.color.footer_color)) : (sectionHeadingTextSectionHeadingTextTextColorSectionTextColorSubHeading_color));
            if((dirtyFlags & 0x3L) != 0) {
                if(countTextShown) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // 0 shows and 8 hides the count text. An editable type 1 section shows it, while
                // an editable type 2 section or any non-editable section hides it.
                viewModelIsEditableViewGoneView0ViewVisibleView8 = ((countTextShown) ? (0) : (8));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(getBuildSdkInt() >= 4) {
                // The root's content description repeats the heading, but only when the build SDK
                // number is at least 4.
                this.mboundView0.setContentDescription(viewModelGetSectionHeading);
            }
            // The background image view takes either the model's colour or white, already wrapped
            // as a drawable above.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.background, viewModelGetSectionColorBooleanColorDrawable);
            // An expanded section shows ic_chevron_up and a collapsed one shows ic_chevron_down,
            // even while the icon itself is hidden.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.expandIcon, viewModelExpandedViewExpandIconChevronUpViewExpandIconChevronDownDrawable);
            this.expandIcon.setVisibility(viewModelIsEditableViewGone0ViewGoneView);
            this.countText.setVisibility(viewModelIsEditableViewGoneView0ViewVisibleView8);
            // The start margin goes through DetailViewModel's static setStartMargin, the same call
            // the row binding makes for its text.
            DetailViewModel.setStartMargin(this.headingText, headingTextMarginLeft);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headingText, viewModelGetSectionHeading);
            this.headingText.setTextColor(sectionHeadingTextSectionHeadingTextTextColorSectionTextColor);
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.headingText, sectionHeadingTextDimenSectionTextsizeAggregateSectionHeadingTextDimenSectionTextsizeNormal);
            // The icon resource is set even for type 1, where the visibility set on the next line
            // hides the icon.
            AttachmentViewModel.setIcon(this.sectionIcon, viewModelGetSectionIcon);
            this.sectionIcon.setVisibility(sectionIconVisibility);
        }
    }

    @NonNull
    public static SectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default DataBindingComponent to the four-argument form, which does
        // the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates section_header_view from that R class and returns its
        // binding. The view is attached to root only when attachToRoot is true.
        return (SectionHeaderViewBinding) DataBindingUtil.inflate(inflater, com.jalvidor.R.layout.section_header_view, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static SectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // and constructor apply.
        return bind(inflater.inflate(com.jalvidor.R.layout.section_header_view, null, false), bindingComponent);
    }

    @NonNull
    public static SectionHeaderViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionHeaderViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/section_header_view_0". Any other tag, including
        // null, throws rather than binding the wrong layout.
        if (!"layout/section_header_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SectionHeaderViewBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
