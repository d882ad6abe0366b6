/*
 * Binds a card layout to a CardModel. It holds the card's views and five included sub-bindings,
 * and hands the model, or parts of it, to the sub-bindings. It turns model values into text,
 * visibility, colours, a margin, alpha, a content description and click handlers. Setting the
 * model, a change notice from an observed object, or a call to invalidateAll sets bits in
 * mDirtyFlags and requests a rebind. executeBindings then recomputes only the groups of values
 * whose mask matches those bits, writes them to the views and finally runs each sub-binding's own
 * pass.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull;
import annotation2.Nullable;

import app.cardactions.CardActionsViewModel;
import app.newapps.NewAppsSummary;
import app.shortcard.CardModel;
import app.ui.BR;
import app.ui.generated.callback.ClickHandler;
import app.ui.util.BindingAdaptersKt;

import bindingadapters.ColorAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;
import com.lanrilor.pelmetra.ui.components.video.WebBasedVideoLayout;
import com.google.android.material.card.MaterialCardView;

import java.util.LinkedHashMap;

public class VideoCardBinding3 extends VideoCardBinding2 implements ClickHandler.ClickCallback {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // There are fifteen slots in all. The view in slot 1 contains two included layouts, placed
        // in slots 9 and 13. The view in slot 2 contains three, placed in slots 10 to 12. Each
        // entry pairs a layout name with its layout id.
        sIncludes = new IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"short_card_header", "short_card_footer"},
            new int[] {9, 13},
            new int[] {ResourceIds.Layout2.short_card_header, ResourceIds.Layout2.short_card_footer});
        sIncludes.setIncludes(2, 
            new String[] {"image_layout_in_card_component", "new_apps_short_card", "card_actions"},
            new int[] {10, 11, 12},
            new int[] {ResourceIds.Layout2.image_layout_in_card_component, ResourceIds.Layout2.new_apps_short_card,
                ResourceIds.Layout2.card_actions});
        sViewsWithIds = new SparseIntArray();
        // card_label is the only view mapped by id. It fills slot 14, which the constructor passes
        // on as a TextView.
        sViewsWithIds.put(ResourceIds.Id.card_label, 14);
    }

    /**
     * The bits are 0x1 for the model, 0x2 to 0x40 for local fields 1 to 6, 0x80 and 0x100 for two
     * single model properties, and 0x200 for a full refresh. The constructor's call to
     * invalidateAll replaces the all-ones starting value with 0x200.
     */
    public long mDirtyFlags = -1L;
    /**
     * Created once in the constructor and attached only during a full refresh.
     */
    @Nullable
    public final View.OnClickListener mOnClickListener2;
    @Nullable
    public final View.OnClickListener mOnClickListener1;

    public VideoCardBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 15 slots from the inflated root, using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public VideoCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the count of local observable fields, ids 0 to 6 in onFieldChange. Each argument is
        // cast from a slot that mapBindings filled, and slot 0 is the root MaterialCardView. A
        // layout whose views do not match these types fails here with a ClassCastException.
        super(bindingComponent, root, 7
            , (ActionButtonsBinding) bindings[12]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[6]
            , (DetailRowBinding2) bindings[13]
            , (ImagePairBinding) bindings[9]
            , (IconBinding) bindings[10]
            , (Button) bindings[8]
            , (ConstraintLayout) bindings[1]
            , (ImageGridBinding) bindings[11]
            , (TextView) bindings[14]
            , (ConstraintLayout) bindings[2]
            , (MaterialCardView) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (WebBasedVideoLayout) bindings[3]
            );
        // Included bindings are marked as contained by this one, so their rebind requests go
        // through it. Each plain view has its layout tag cleared.
        setContainedBinding(this.titleView);
        this.headerLayout.setTag(null);
        this.titleText.setTag(null);
        setContainedBinding(this.footer);
        setContainedBinding(this.actions);
        setContainedBinding(this.player);
        this.actionButton.setTag(null);
        this.infoLayout.setTag(null);
        setContainedBinding(this.tileImages);
        this.contentLayout.setTag(null);
        this.cardView.setTag(null);
        this.subtitleText.setTag(null);
        this.captionText.setTag(null);
        this.videoLayout.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener2 = new ClickHandler(this, 2);
        mOnClickListener1 = new ClickHandler(this, 1);
        // Runs last, after every field and listener is set, because it touches the included
        // bindings and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x200, which every mask in executeBindings includes. The next pass
                // therefore recomputes every value, and this is the only kind of pass that
                // re-attaches the click listeners.
                mDirtyFlags = 512L;
        }
        // Passes the full refresh on to each included binding before this one is scheduled.
        actions.invalidateAll();
        player.invalidateAll();
        tileImages.invalidateAll();
        titleView.invalidateAll();
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any bit set or any included binding reports
        // work. The lock covers only the read of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actions.hasPendingBindings()) {
            return true;
        }
        if (player.hasPendingBindings()) {
            return true;
        }
        if (tileImages.hasPendingBindings()) {
            return true;
        }
        if (titleView.hasPendingBindings()) {
            return true;
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean _google_generated_variableSet = true;
        // Only BR.viewModel is accepted, and any other id returns false. null is allowed and
        // clears the model, while a value that is not a CardModel throws a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((CardModel) variable);
        }
        else {
            _google_generated_variableSet = false;
        }
            return _google_generated_variableSet;
    }

    @Override
    public void setViewModel(@Nullable CardModel ViewModel) {
        // Moves observation for local field 0 to the new model, so that its change notices reach
        // onChangeViewModel. Bit 0x1 then marks every model-derived value as stale.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.ui.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to all five included bindings so that they observe with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        actions.setLifecycleOwner(lifecycleOwner);
        player.setLifecycleOwner(lifecycleOwner);
        tileImages.setLifecycleOwner(lifecycleOwner);
        titleView.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id used when the object was registered. A handler returns true only
        // when it recognises fieldId and has set its bit, which lets ViewDataBinding schedule a
        // rebind. Unknown ids return false and leave the bindings untouched.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CardModel) object, fieldId);
            case 1 :
                return onChangeCardData((ActionButtonsBinding) object, fieldId);
            case 2 :
                return onChangeImage((IconBinding) object, fieldId);
            case 3 :
                return onChangeHeader((ImagePairBinding) object, fieldId);
            case 4 :
                return onChangeFooter((DetailRowBinding2) object, fieldId);
            case 5 :
                return onChangeItem((ImageGridBinding) object, fieldId);
            case 6 :
                return onChangeViewState((CardActionsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CardModel ViewModel, int fieldId) {
        // _all means any part of the model may have changed, so it sets 0x1, the bit that selects
        // every model-derived group. The two named properties set narrower bits that rerun only
        // the groups whose masks include them.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.segments) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.isEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each included-binding handler reacts only to _all and sets the single bit for its local
     * field, here 0x2 for field 1.
     */
    public final boolean onChangeCardData(ActionButtonsBinding CardData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeImage(IconBinding Image, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeader(ImagePairBinding Header, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFooter(DetailRowBinding2 Footer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItem(ImageGridBinding Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to the card actions object sets 0x40, which reruns the card actions group (mask
     * 0x241) and its writes.
     */
    private boolean onChangeViewState(CardActionsViewModel ViewState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes a snapshot of the bits and clears them under the lock. A change that arrives
        // mid-pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every value in this pass comes from the same model even if setViewModel
        // runs in the meantime.
        CardModel viewModel = this.viewModel;
        LinkedHashMap<String, String> viewModelKeyValues = null;
        int viewModellineCount = 0;
        String viewModeldescription = null;
        String viewModelcontentDescription = null;
        CardActionsViewModel viewModelCardActions = null;
        String viewModelcaption = null;
        String viewModelsubtitle = null;
        String viewModelLinkText = null;
        NewAppsSummary newAppsSummary = null;
        int cardBackgroundColor = 0;
        int rippleColor = 0;
        float contentAlpha = 0.0F;
        float subtitleTopMargin = 0.0F;
        int linkTextVisibility = 0;
        int videoVisibility = 0;
        int newAppsSummaryVisibility = 0;
        int subtitleVisibility = 0;
        int descriptionVisibility = 0;
        int keyValuesVisibility = 0;
        int captionMaxLines = 0;
        // cardActionsVisibility starts at 0, which is the value of View.VISIBLE, and is only ever
        // changed to GONE below.
        int cardActionsVisibility = 0;

        // 0x3c1 is the union of the group masks below, so no value is computed when only bits 0x2
        // to 0x20 are set. The included bindings still run their own passes at the end.
        if ((dirtyFlags & 0x3c1L) != 0) {



                // This is the group for most model values, and it runs on 0x1 or 0x200.
                if ((dirtyFlags & 0x201L) != 0) {
                        boolean viewModelHighlighted = false;
                        boolean viewModelHasLinks = false;
                        boolean viewModelVideoVisible = false;
                        boolean viewModelCompact = false;
                    // A null model leaves every value false, null or 0. Below, this hides the
                    // subtitle, description, key values, link, video and new-apps views. It also
                    // picks the plain background, the default top margin and three caption lines.
                    if (viewModel != null) {
                        // read viewModel.getNewAppsSummary()
                        newAppsSummary = viewModel.getNewAppsSummary();
                        // read viewModel.isHighlighted()
                        viewModelHighlighted = viewModel.isHighlighted();
                        // read viewModel.getHasLinks()
                        viewModelHasLinks = viewModel.getHasLinks();
                        // read viewModel.getSubtitle()
                        viewModelsubtitle = viewModel.getSubtitle();
                        // read viewModel.getDescription()
                        viewModeldescription = viewModel.getDescription();
                        // read viewModel.isVideoVisible()
                        viewModelVideoVisible = viewModel.isVideoVisible();
                        // read viewModel.getLineCount()
                        viewModellineCount = viewModel.getLineCount();
                        // read viewModel.getLinkText()
                        viewModelLinkText = viewModel.getLinkText();
                        // read viewModel.getCaption()
                        viewModelcaption = viewModel.getCaption();
                        // read viewModel.getKeyValues()
                        viewModelKeyValues = viewModel.getKeyValues();
                        // read viewModel.isCompact()
                        viewModelCompact = viewModel.isCompact();
                    }
                    if((dirtyFlags & 0x201L) != 0) {
                        if(viewModelHighlighted) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }
                    if((dirtyFlags & 0x201L) != 0) {
                        if(viewModelHasLinks) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                    }
                    if((dirtyFlags & 0x201L) != 0) {
                        if(viewModelVideoVisible) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }
                    }
                    if((dirtyFlags & 0x201L) != 0) {
                        if(viewModelCompact) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                        // read viewModel.getNewAppsSummary() == null
                        boolean newAppsSummaryNull = newAppsSummary == null;

                        // Resolved through the cardView. The highlighted colour resource is chosen
                        // only when isHighlighted is true.
                        cardBackgroundColor = ViewDataBinding.getColorFromResource(this.cardView,
                                viewModelHighlighted ? ResourceIds.Color.card_highlighted_background
                                        : ResourceIds.Color.card_background);
                        linkTextVisibility = viewModelHasLinks ? View.VISIBLE : View.GONE;
                        videoVisibility = viewModelVideoVisible ? View.VISIBLE : View.GONE;
                        // getDimension returns the value in pixels as a float, and setTopMargin
                        // receives that float below.
                        subtitleTopMargin = this.subtitleText.getResources().getDimension(
                                viewModelCompact ? ResourceIds.Dimen.compact_top_margin
                                        : ResourceIds.Dimen.default_top_margin);
                    if((dirtyFlags & 0x201L) != 0) {
                        if(newAppsSummaryNull) {
                                dirtyFlags |= 0x200000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000L;
                        }
                    }
                        // A null string or map counts as size 0, so null and empty values behave
                        // alike. For example, a subtitle of "Live" has length 4, stays visible and
                        // limits the caption to two lines. A null subtitle is hidden and allows
                        // the caption three lines.
                        int subtitleLength = viewModelsubtitle != null ? viewModelsubtitle.length() : 0;
                        int descriptionLength = viewModeldescription != null ? viewModeldescription.length() : 0;
                        int keyValuesSize = viewModelKeyValues != null ? viewModelKeyValues.size() : 0;
                        // The new-apps view is shown whenever a summary object exists, whatever
                        // its contents.
                        newAppsSummaryVisibility = newAppsSummaryNull ? View.GONE : View.VISIBLE;
                        boolean subtitleEmpty = subtitleLength == 0;
                        boolean descriptionEmpty = descriptionLength == 0;
                        boolean keyValuesEmpty = keyValuesSize == 0;
                    if((dirtyFlags & 0x201L) != 0) {
                        if(subtitleEmpty) {
                                dirtyFlags |= 0x80080000L;
                        }
                        else {
                                dirtyFlags |= 0x40040000L;
                        }
                    }
                    if((dirtyFlags & 0x201L) != 0) {
                        if(descriptionEmpty) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    if((dirtyFlags & 0x201L) != 0) {
                        if(keyValuesEmpty) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                        // the caption gets an extra line when there is no subtitle
                        captionMaxLines = subtitleEmpty ? 3 : 2;
                        subtitleVisibility = subtitleEmpty ? View.GONE : View.VISIBLE;
                        descriptionVisibility = descriptionEmpty ? View.GONE : View.VISIBLE;
                        keyValuesVisibility = keyValuesEmpty ? View.GONE : View.VISIBLE;
                }


                // This is the content description group, and it runs on 0x1, 0x100 or 0x200.
                if ((dirtyFlags & 0x301L) != 0) {

                        // read viewModel.getContentDescription()
                        viewModelcontentDescription = (viewModel != null) ? viewModel.getContentDescription() : null;
                }
                // This is the enabled group, and it runs on 0x1, 0x80 or 0x200. With no model,
                // viewModelEnabled is false.
                if ((dirtyFlags & 0x281L) != 0) {

                        // read viewModel.isEnabled()
                        boolean viewModelEnabled = (viewModel != null) ? viewModel.isEnabled() : false;
                    if((dirtyFlags & 0x281L) != 0) {
                        if(viewModelEnabled) {
                                dirtyFlags |= 0x20800L;
                        }
                        else {
                                dirtyFlags |= 0x10400L;
                        }
                    }
                        // An enabled card is drawn at full opacity. A disabled card, or one with
                        // no model, is drawn at half opacity, 0.5.
                        contentAlpha = viewModelEnabled ? 1.0F : 0.5F;
                        rippleColor = viewModelEnabled
                                ? ViewDataBinding.getColorFromResource(this.cardView, ResourceIds.Color.card_ripple)
                                : android.R.color.transparent;
                }


                // This is the card actions group, and it runs on 0x1, 0x40 or 0x200.
                if ((dirtyFlags & 0x241L) != 0) {

                        // read viewModel.getCardActions()
                    if (viewModel != null) {
                        viewModelCardActions = viewModel.getCardActions();
                    }
                        // Moves observation for local field 6 to whichever card actions object the
                        // model now returns, so that its change notices reach onChangeViewState.
                        updateRegistration(6, viewModelCardActions);
                        boolean cardActionsNull = viewModelCardActions == null;
                    if((dirtyFlags & 0x241L) != 0) {
                        if(cardActionsNull) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    if (cardActionsNull) {
                        cardActionsVisibility = View.GONE;
                    }
                }
        }

        // The card actions object goes to titleView, whose root is hidden when there is none.
        if ((dirtyFlags & 0x241L) != 0) {
            this.titleView.getRoot().setVisibility(cardActionsVisibility);
            this.titleView.setItem(viewModelCardActions);
        }
        // Writes the main group. footer, actions and player all receive the whole model, while
        // tileImages receives only the new-apps summary.
        if ((dirtyFlags & 0x201L) != 0) {
            this.headerLayout.setVisibility(keyValuesVisibility);
            // headerLayout receives the key-value map together with the model's line count.
            BindingAdaptersKt.setKeyValuesWithMaxRows(this.headerLayout, viewModelKeyValues, viewModellineCount);
            TextViewBindingAdapter.setText(this.titleText, viewModeldescription);
            this.titleText.setVisibility(descriptionVisibility);
            this.footer.setItem(viewModel);
            this.actions.setViewModel(viewModel);
            this.player.setItem(viewModel);
            TextViewBindingAdapter.setText(this.actionButton, viewModelLinkText);
            this.actionButton.setVisibility(linkTextVisibility);
            this.tileImages.setViewModel(newAppsSummary);
            this.tileImages.getRoot().setVisibility(newAppsSummaryVisibility);
            this.cardView.setCardBackgroundColor(cardBackgroundColor);
            BindingAdaptersKt.setTopMargin(this.subtitleText, subtitleTopMargin);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelsubtitle);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.captionText.setMaxLines(captionMaxLines);
            TextViewBindingAdapter.setText(this.captionText, viewModelcaption);
            this.videoLayout.setVisibility(videoVisibility);
        }
        // Only a full refresh attaches the listeners. onClick reads this.viewModel at click time,
        // so swapping the model needs no new listeners.
        if ((dirtyFlags & 0x200L) != 0) {
            this.actionButton.setOnClickListener(mOnClickListener2);
            this.cardView.setOnClickListener(mOnClickListener1);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            // setAlpha is applied only on API level 11 or above.
            if(ViewDataBinding.getBuildSdkInt() >= 11) {
                this.contentLayout.setAlpha(contentAlpha);
            }
            // ColorAdapters wraps the ripple value in a ColorStateList before it reaches the card.
            this.cardView.setRippleColor(ColorAdapters.toColorStateList(rippleColor));
        }
        if ((dirtyFlags & 0x301L) != 0) {
            if(ViewDataBinding.getBuildSdkInt() >= 4) {
                this.cardView.setContentDescription(viewModelcontentDescription);
            }
        }
        // The included bindings run after this binding has handed them their new values above, so
        // they show those values in this same pass. Each one runs on every pass, whatever bits
        // were set here.
        ViewDataBinding.executeBindingsOn(actions);
        ViewDataBinding.executeBindingsOn(player);
        ViewDataBinding.executeBindingsOn(tileImages);
        ViewDataBinding.executeBindingsOn(titleView);
        ViewDataBinding.executeBindingsOn(footer);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                CardModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showFirstSegment();
                }
                break;
            }
            case 2: {
                CardModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.handleClick();
                }
                break;
            }
        }
    }
}
