/*
 * Binds a ConversationMessageViewModel to the views of a single conversation message: header
 * state, sender line, read and priority indicators, S/MIME and IRM markers, image and
 * external-content prompts, the body web view, loading and failure rows, attachments and footer.
 * Model changes arrive through setViewModel and onFieldChange, which OR bits into three shared
 * pendingFlags words under the object lock. executeBindings snapshots and clears those words,
 * reads only the model values whose bits are dirty, derives visibilities, texts and colors in
 * several dependent phases, applies them, and then runs the five included child bindings.
 * invalidateAll, called at the end of construction, marks everything dirty so the first pass binds
 * every view and attaches the two click listeners that expand the message or toggle its details.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import adapters.TextAdapters;
import adapters.ViewAdapters;
import bindingsupport.ColorConverters;
import bindingsupport.MarginAdapters;
import callback.ClickCallback;
import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.ui.SmimeImageView;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;
import imagebinding.ImageAdapters;
import visibility.VisibilityAdapters;

/**
 * Keeps the three dirty-flag words and the two click listeners, and is itself the
 * ClickCallback.Listener, so both listeners route back to onClick with their source ids 1 and 2.
 */
public class ConversationMessageBinding3 extends ConversationMessageBindingBase implements ClickCallback.Listener {

    /**
     * Include table for 33 binding slots: slot 0 (the root) and slot 10 receive included layouts,
     * so mapBindings fills bindings[27] to bindings[31] with child bindings instead of plain
     * views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(33);
    /**
     * Views located by id rather than by binding slot; mapBindings stores attachment_container at
     * index 26 and block_external_message at index 32.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    /**
     * Bits 0 to 26 of pendingFlags are raised by the change callbacks and invalidateAll;
     * pendingFlags1 and pendingFlags2 are only ever set to zero outside their initializers. The -1
     * start values are replaced by invalidateAll before the constructor returns.
     */
    public long pendingFlags = -1L;
    public long pendingFlags1 = -1L;
    public long pendingFlags2 = -1L;
    /**
     * Root view from slot 0; its background switches between the flagged color and the normal
     * collection-item color.
     */
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Wraps source id 2; a tap on the recipient toggle calls toggleDetails on the model.
     */
    @Nullable
    public final View.OnClickListener toggleDetailsListener;
    /**
     * Wraps source id 1; a tap on the header calls setExpanded(true) on the model.
     */
    @Nullable
    public final View.OnClickListener headerClickListener;

    static {
        // The three arrays are index-aligned: the classification label, S/MIME status and footer
        // layouts go to binding indices 27, 30 and 31 under the root.
        INCLUDES.setIncludes(0, new String[]{"aip_classification_label_indicator", "new_smime_status_view_layout",
                "new_message_footer_view"}, new int[]{27, 30, 31},
                new int[]{R.layout.aip_classification_label_indicator, R.layout.new_smime_status_view_layout,
                R.layout.new_message_footer_view});
        // Slot 10 hosts the expanded and collapsed header layouts at indices 28 and 29;
        // executeBindings shows exactly one of them, chosen by the model's expanded state.
        INCLUDES.setIncludes(10, new String[]{"expanded_message_view", "collapsed_message_view"}, new int[]{28, 29},
                new int[]{R.layout.expanded_message_view, R.layout.collapsed_message_view});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.attachment_container, 26);
        VIEW_IDS.put(R.id.block_external_message, 32);
    }

    /**
     * Inflation entry point: mapBindings walks root and fills a 33-element array using INCLUDES
     * and VIEW_IDS, which the second constructor unpacks by index.
     */
    public ConversationMessageBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, INCLUDES, VIEW_IDS));
    }

    public ConversationMessageBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument 6 is the number of locally observed objects, matching local field ids 0 to
        // 5 dispatched by onFieldChange. Every array index here must agree with the slots declared
        // in the static block.
        super(bindingComponent, root, 6, (AipClassificationLabelBinding) bindings[27], (View) bindings[26], (View) bindings[19], (ImageView) bindings[4], (LinearLayout) bindings[15], (View) bindings[16], (AWTextView) bindings[32], (View) bindings[25], (CollapsedHeaderBinding) bindings[29], (SmimeStatusLayoutBinding) bindings[30], (AWTextView) bindings[21], (ExpandedHeaderBinding) bindings[28], (AWTextView) bindings[24], (View) bindings[13], (View) bindings[3], (ConstraintLayout) bindings[1], (LinearLayout) bindings[14], (ImageView) bindings[12], (ImageView) bindings[6], (ProgressBar) bindings[23], (MessageFooterBinding) bindings[31], (View) bindings[2], (LinearLayout) bindings[10], (AWButton) bindings[22], (AWTextView) bindings[5], (AWTextView) bindings[9], (AWTextView) bindings[17], (View) bindings[18], (SmimeImageView) bindings[8], (SmimeImageView) bindings[7], (AWTextView) bindings[11], (ConversationMessageWebView) bindings[20]);
        // Contained bindings are attached to this parent so rebinds and lifecycle follow it; the
        // plain views get their tag cleared once mapBindings has located them.
        setContainedBinding(this.aipLabelView);
        this.attachmentContainerDivider.setTag((Object) null);
        this.avatar.setTag((Object) null);
        this.blockExternalContainer.setTag((Object) null);
        this.blockExternalDivider.setTag((Object) null);
        this.bottomDivider.setTag((Object) null);
        setContainedBinding(this.collapsedHeader);
        setContainedBinding(this.cvmSmimeStatusLayout);
        this.emailBodyFailedLoad.setTag((Object) null);
        setContainedBinding(this.expandedHeader);
        this.fetchingMessage.setTag((Object) null);
        this.headerBottomDivider.setTag((Object) null);
        this.headerTopDivider.setTag((Object) null);
        this.headerView.setTag((Object) null);
        this.highPriorityLabel.setTag((Object) null);
        this.irmRestrictionIndicator.setTag((Object) null);
        this.leftIndicator.setTag((Object) null);
        this.loadingProgress.setTag((Object) null);
        // rootLayout is declared in this class, not the base, so it can only be assigned here
        // after super returns.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setContainedBinding(this.messageFooter);
        this.newCvIrm.setTag((Object) null);
        this.recipientsInformation.setTag((Object) null);
        this.retryLoading.setTag((Object) null);
        this.sender.setTag((Object) null);
        this.shortDate.setTag((Object) null);
        this.showPictures.setTag((Object) null);
        this.showPicturesDivider.setTag((Object) null);
        this.smimeEncrypted.setTag((Object) null);
        this.smimeSigned.setTag((Object) null);
        this.toggleRecipientExpand.setTag((Object) null);
        this.webview.setTag((Object) null);
        // Stores this binding on the root view so it can be fetched from that view later.
        setRootTag(root);
        // Source ids 1 and 2 are the only cases onClick handles.
        this.toggleDetailsListener = new ClickCallback(this, 2);
        this.headerClickListener = new ClickCallback(this, 1);
        // Marks everything dirty and schedules the first executeBindings; this also replaces the
        // -1 initial flag values with bit 26 alone.
        invalidateAll();
    }

    // Dirty bits are spread over three flag words; values read from the model are refreshed
    // whenever a flag that depends on them has been raised.
    @Override
    public void executeBindings() {
        long dirtyFlags1;
        long dirtyFlags;
        long dirtyFlags2;
        // Snapshot and clear all three words under the lock the change callbacks use, so a change
        // arriving mid-pass raises fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0L;
            dirtyFlags1 = this.pendingFlags1;
            this.pendingFlags1 = 0L;
            dirtyFlags2 = this.pendingFlags2;
            this.pendingFlags2 = 0L;
        }
        // The model is read once; a null model makes every read below fall back to false, null or
        // 0.
        ConversationMessageViewModel model = this.viewModel;
        // Named constants for two marker bits used near the end. In the visibility values below, 8
        // is View.GONE and 0 is View.VISIBLE.
        long bit53 = 9007199254740992L;
        long bit52 = 4503599627370496L;
        int one = 1;
        int gone = 8;
        float senderMarginStart = 0.0F;
        float showPicturesPaddingStart = 0.0F;
        float indicatorTopMargin = 0.0F;
        float blockExternalPaddingStart = 0.0F;
        float recipientsMarginStart = 0.0F;
        boolean loading;
        int imagesStateZero;
        boolean sending;
        int hasSmimeStatusMessage;
        boolean loadFailed;
        int aipLabelVisibility;
        int avatarVisibility;
        String indicatorDescription;
        int indicatorResource;
        int smimeSignedVisibility;
        String headerDescription;
        String toggleDescription;
        String toggleText;
        boolean irmProtected;
        boolean read;
        String shortDateDescription;
        int newCvIrmVisibility;
        String shortDateText;
        int expanded;
        int collapsed;
        int indicatorVisibility;
        int encryptedVisibility;
        boolean detailsShown;
        Bitmap avatarBitmap;
        int collapsedHeaderVisibility;
        int imagesState;
        String avatarDescription;
        String senderText;
        int expandedVisibility;
        // 0x7ffffc4 covers bit 2 (new model or whole-model change), bits 6 to 25 (individual
        // fields mapped in onModelFieldChange) and bit 26 (invalidateAll); when none is set, the
        // else branch resets every value and no model property is read.
        if ((0x7ffffc4L & dirtyFlags) != 0L) {
            // Only bits 2 and 26 refresh the avatar group. showAvatar picks start margins and
            // paddings for the sender, recipients, show-pictures and block-external rows and the
            // indicator's top margin; for example showAvatar false resolves the sender margin from
            // without_avatar_start_margin. Short date text, its description and isSmimeEncrypted
            // are read in the same pass.
            long avatarDirty = dirtyFlags & 0x4000004L;
            if (avatarDirty != 0L) {
                boolean showAvatar;
                boolean encrypted;
                if (model != null) {
                    showAvatar = model.showAvatar;
                    shortDateText = model.shortDateText;
                    shortDateDescription = model.shortDateDescription;
                    encrypted = model.isSmimeEncrypted();
                } else {
                    shortDateText = null;
                    shortDateDescription = null;
                    showAvatar = false;
                    encrypted = false;
                }
                // The ORed bits only record which side of the showAvatar and encrypted choices was
                // taken in this pass; they live in locals and are discarded when the method
                // returns.
                if (avatarDirty != 0L) {
                    long extraFlags;
                    if (showAvatar) {
                        dirtyFlags |= 0x400110100000000L;
                        extraFlags = 80L;
                    } else {
                        dirtyFlags |= 0x200088080000000L;
                        extraFlags = 40L;
                    }
                    dirtyFlags2 |= extraFlags;
                }
                if ((dirtyFlags & 0x4000004L) != 0L) {
                    if (encrypted) {
                        dirtyFlags |= 0x1000000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000000L;
                    }
                }
                if (showAvatar) {
                    avatarVisibility = 0;
                } else {
                    avatarVisibility = 8;
                }
                // Each dimension is resolved through the target view's own Resources, giving a
                // pixel float that the margin and padding adapters apply.
                senderMarginStart = sender.getResources().getDimension(showAvatar ? R.dimen.default_padding : R.dimen.without_avatar_start_margin);
                showPicturesPaddingStart = showPictures.getResources()
                        .getDimension(showAvatar ? R.dimen.default_padding : R.dimen.show_pictures_without_avatar_padding_start);
                indicatorTopMargin = leftIndicator.getResources()
                        .getDimension(showAvatar ? R.dimen.read_indicator_with_avatar_top_margin
                        : R.dimen.read_indicator_without_avatar_top_margin);
                blockExternalPaddingStart = blockExternalContainer.getResources()
                        .getDimension(showAvatar ? R.dimen.default_padding : R.dimen.show_pictures_without_avatar_padding_start);
                Resources resources;
                int dimenId;
                if (showAvatar) {
                    resources = recipientsInformation.getResources();
                    dimenId = R.dimen.default_padding;
                } else {
                    resources = recipientsInformation.getResources();
                    dimenId = R.dimen.without_avatar_start_margin;
                }
                recipientsMarginStart = resources.getDimension(dimenId);
                if (encrypted) {
                    encryptedVisibility = 0;
                } else {
                    encryptedVisibility = 8;
                }
            } else {
                shortDateText = null;
                shortDateDescription = null;
                encryptedVisibility = 0;
                avatarVisibility = 0;
            }
            // read is refreshed on bits 2, 6 (field 24), 14 (field 58) or 26. A true value sets a
            // dirtyFlags1 marker that later forces a fresh isExpanded read, so collapsed can be
            // derived for the read style.
            long readDirty = 0x4004044L & dirtyFlags;
            if (readDirty != 0L) {
                if (model != null) {
                    read = model.read;
                } else {
                    read = false;
                }
                if (readDirty != 0L || (dirtyFlags1 & 0x20000000000000L) != 0L) {
                    dirtyFlags1 |= read ? 274877906944L : 137438953472L;
                }
            } else {
                read = false;
            }
            // irmProtected and isDetailsShown share a mask that adds bit 13 (field 59).
            // irmProtected true sets a dirtyFlags marker so expanded is re-read before
            // irmExpanded; detailsShown true sets dirtyFlags1 bit 2, which triggers another
            // expanded re-read before detailsExpanded.
            long irmDirty = dirtyFlags & 0x4002044L;
            if (irmDirty != 0L) {
                if (model != null) {
                    irmProtected = model.irmProtected;
                    detailsShown = model.isDetailsShown();
                } else {
                    irmProtected = false;
                    detailsShown = false;
                }
                if (irmDirty != 0L) {
                    dirtyFlags |= irmProtected ? 274877906944L : 137438953472L;
                }
                long irmAvatarDirty = dirtyFlags & 0x4000004L;
                if (irmAvatarDirty != 0L) {
                    dirtyFlags1 |= irmProtected ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x4002044L) != 0L || (dirtyFlags1 & 0x200000L) != 0L) {
                    dirtyFlags1 |= detailsShown ? 4L : 2L;
                }
                long toggleDirty = dirtyFlags & 0x4002004L;
                if (toggleDirty != 0L) {
                    dirtyFlags1 |= detailsShown ? 16L : 8L;
                }
                // newCvIrm is GONE only when irmProtected is false. When only bit 13 changed the
                // value stays 0, but it is applied only under mask 0x4000004, where irmAvatarDirty
                // is nonzero.
                newCvIrmVisibility = irmAvatarDirty != 0L && !irmProtected ? 8 : 0;
                // detailsShown true gives conversation_header_hide, false gives
                // conversation_header_details; the description appends the accessibility_button
                // string directly to the label with no separator.
                if (toggleDirty != 0L) {
                    if (detailsShown) {
                        toggleText = toggleRecipientExpand.getResources().getString(R.string.conversation_header_hide);
                    } else {
                        toggleText = toggleRecipientExpand.getResources().getString(R.string.conversation_header_details);
                    }
                    toggleDescription = toggleText + toggleRecipientExpand.getResources().getString(R.string.accessibility_button);
                } else {
                    toggleDescription = null;
                    toggleText = null;
                }
            } else {
                toggleDescription = null;
                toggleText = null;
                irmProtected = false;
                newCvIrmVisibility = 0;
                detailsShown = false;
            }
            // The indicator description is refreshed on bit 15 (field 40) and is null when the
            // model is null.
            indicatorDescription = (dirtyFlags & 0x4008004L) != 0L && model != null ? model.getIndicatorDescription() : null;
            // expanded is kept as 0 or 1 so it can be XORed into collapsed and fed through the int
            // conditionals below. The mask adds the bits of values that depend on expanded (fields
            // 87, 30, 7, 75, 45, 28 and 8); bits such as 13, 14, 21 and 25 are not in it, which is
            // why later blocks re-read isExpanded when their markers fire.
            if ((dirtyFlags & 0x5dc00c4L) != 0L) {
                if (model != null) {
                    expanded = model.isExpanded() ? 1 : 0;
                } else {
                    expanded = 0;
                }
                // Each expanded-dependent output records expanded in its own dirtyFlags1 marker,
                // and those markers gate later reads of showBlockExternal, body, isLoading,
                // highPriority and the imagesState check. With expanded 0 the expanded-side
                // markers stay clear, so those reads are skipped in this pass.
                if ((dirtyFlags & 0x4000044L) != 0L) {
                    long extraFlags;
                    if (expanded != 0) {
                        dirtyFlags |= 0x400000000000L;
                        extraFlags = 1099528404992L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                        extraFlags = 549764202496L;
                    }
                    dirtyFlags1 |= extraFlags;
                }
                if ((dirtyFlags & 0x4080044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x400L;
                    } else {
                        dirtyFlags1 |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x5000044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x400000004000000L;
                    } else {
                        dirtyFlags1 |= 0x200000002000000L;
                    }
                }
                if ((dirtyFlags & 0x4c00044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x4000000000000L;
                    } else {
                        dirtyFlags1 |= 0x2000000000000L;
                    }
                }
                if ((dirtyFlags & 0x4040044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x10000000000000L;
                    } else {
                        dirtyFlags1 |= 0x8000000000000L;
                    }
                }
                if ((dirtyFlags & 0x4100044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x1000000000000000L;
                    } else {
                        dirtyFlags1 |= 0x800000000000000L;
                    }
                }
                if ((dirtyFlags & 0x4000044L) != 0L) {
                    // expanded shows the expanded header, both header dividers and the recipient
                    // toggle, and hides the collapsed header. The header description formats
                    // accessibility_message with the expanded or collapsed state string.
                    expandedVisibility = expanded != 0 ? 0 : 8;
                    String stateText = headerView.getResources()
                            .getString(expanded != 0 ? R.string.accessibility_expanded : R.string.accessibility_collapsed);
                    collapsedHeaderVisibility = expanded != 0 ? 8 : 0;
                    headerDescription = headerView.getResources().getString(R.string.accessibility_message, stateText);
                } else {
                    headerDescription = null;
                    collapsedHeaderVisibility = 0;
                    expandedVisibility = 0;
                }
                // collapsed is the inverse of expanded (1 ^ 1 = 0, 0 ^ 1 = 1). A collapsed message
                // sets dirtyFlags1 bit 20, the condition under which isFlagged is read for the
                // background.
                long collapsedDirty = dirtyFlags & 0x40000c4L;
                if (collapsedDirty != 0L) {
                    collapsed = expanded ^ 1;
                    if (collapsedDirty != 0L) {
                        dirtyFlags1 |= expanded == 0 ? 1048576L : 524288L;
                    }
                } else {
                    collapsed = 0;
                }
            } else {
                headerDescription = null;
                collapsedHeaderVisibility = 0;
                expanded = 0;
                expandedVisibility = 0;
                collapsed = 0;
            }
            // smimeSigned is refreshed on bit 17 (field 80); false hides the signed view, true
            // shows it.
            long signedDirty = dirtyFlags & 0x4020004L;
            if (signedDirty != 0L) {
                boolean signed;
                if (model != null) {
                    signed = model.smimeSigned;
                } else {
                    signed = false;
                }
                if (signedDirty != 0L) {
                    if (signed) {
                        dirtyFlags2 |= 1L;
                    } else {
                        dirtyFlags1 |= 0x8000000000000000L;
                    }
                }
                if (!signed) {
                    smimeSignedVisibility = 8;
                } else {
                    smimeSignedVisibility = 0;
                }
            } else {
                smimeSignedVisibility = 0;
            }
            // A zero resource id from getIndicatorResource means no indicator: the view goes GONE,
            // and 0 is still passed to setImageResource.
            long indicatorDirty = dirtyFlags & 0x4010004L;
            if (indicatorDirty != 0L) {
                if (model != null) {
                    indicatorResource = model.getIndicatorResource();
                } else {
                    indicatorResource = 0;
                }
                int noIndicator;
                if (indicatorResource == 0) {
                    noIndicator = 1;
                } else {
                    noIndicator = 0;
                }
                if (indicatorDirty != 0L) {
                    dirtyFlags1 |= noIndicator != 0 ? 65536L : 32768L;
                }
                if (noIndicator != 0) {
                    indicatorVisibility = 8;
                } else {
                    indicatorVisibility = 0;
                }
            } else {
                indicatorVisibility = 0;
                indicatorResource = 0;
            }
            // avatarBitmap is refreshed on bit 10 (field 70) and handed to setAvatar; it is null
            // when the model is null.
            if ((dirtyFlags & 0x4000404L) != 0L && model != null) {
                avatarBitmap = model.avatarBitmap;
            } else {
                avatarBitmap = null;
            }
            long loadingDirty = dirtyFlags & 0x6400044L;
            if (loadingDirty != 0L) {
                if (model != null) {
                    loading = model.isLoading();
                } else {
                    loading = false;
                }
                if (loadingDirty != 0L) {
                    dirtyFlags1 |= loading ? 68719476736L : 34359738368L;
                }
            } else {
                loading = false;
            }
            // State 0 sets imagesStateZero; only a nonzero state sets dirtyFlags1 bit 7, which
            // lets the later check for state 3 run.
            long imagesDirty = dirtyFlags & 0x4100004L;
            if (imagesDirty != 0L) {
                if (model != null) {
                    imagesState = model.imagesState;
                } else {
                    imagesState = 0;
                }
                if (imagesState == 0) {
                    imagesStateZero = 1;
                } else {
                    imagesStateZero = 0;
                }
                if (imagesDirty != 0L) {
                    dirtyFlags1 |= imagesStateZero != 0 ? 256L : 128L;
                }
            } else {
                imagesState = 0;
                imagesStateZero = 0;
            }
            // sending is read for any sender-related bit (fields 69, 71, 29, 59, 58 and 24). When
            // it is false, dirtyFlags bit 35 and dirtyFlags1 bit 27 are set, and the second marker
            // step sets dirtyFlags bit 61; each of these lets draft be read in the next phase.
            if ((dirtyFlags & 0x4007a44L) != 0L) {
                if (model != null) {
                    sending = model.sending;
                } else {
                    sending = false;
                }
                if ((dirtyFlags & 0x4001a04L) != 0L) {
                    long extraFlags;
                    if (sending) {
                        dirtyFlags |= 0x1000000000L;
                        extraFlags = 268435456L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                        extraFlags = 134217728L;
                    }
                    dirtyFlags1 |= extraFlags;
                }
                if ((dirtyFlags & 0x4007844L) != 0L) {
                    dirtyFlags |= sending ? 4611686018427387904L : 2305843009213693952L;
                }
            } else {
                sending = false;
            }
            // A null or empty smimeStatusMessage counts as none; only a non-empty one sets
            // dirtyFlags1 bit 6, which lets hasSmimeStatus be read later.
            long smimeMessageDirty = dirtyFlags & 0x4200044L;
            if (smimeMessageDirty != 0L) {
                String smimeStatusMessage;
                if (model != null) {
                    smimeStatusMessage = model.smimeStatusMessage;
                } else {
                    smimeStatusMessage = null;
                }
                if ((smimeStatusMessage != null ? smimeStatusMessage.length() : 0) > 0) {
                    hasSmimeStatusMessage = 1;
                } else {
                    hasSmimeStatusMessage = 0;
                }
                if (smimeMessageDirty != 0L) {
                    dirtyFlags1 |= hasSmimeStatusMessage != 0 ? 64L : 32L;
                }
            } else {
                hasSmimeStatusMessage = 0;
            }
            // loadFailed true sets dirtyFlags bit 54, which triggers an isExpanded re-read before
            // the failure views are computed.
            long loadFailedDirty = dirtyFlags & 0x6000044L;
            if (loadFailedDirty != 0L) {
                if (model != null) {
                    loadFailed = model.loadFailed;
                } else {
                    loadFailed = false;
                }
                if (loadFailedDirty != 0L) {
                    if (loadFailed) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
            } else {
                loadFailed = false;
            }
            // senderName feeds the avatar's accessibility_from_field description; the same name is
            // the fallback sender text when the message is neither sending nor a draft.
            if ((dirtyFlags & 0x4000204L) != 0L) {
                if (model != null) {
                    senderText = model.senderName;
                } else {
                    senderText = null;
                }
                avatarDescription = avatar.getResources().getString(R.string.accessibility_from_field, senderText);
            } else {
                senderText = null;
                avatarDescription = null;
            }
            // showAipLabel is refreshed on bit 8 (field 74) and controls the visibility of the
            // included label's root.
            long aipDirty = dirtyFlags & 0x4000104L;
            if (aipDirty != 0L) {
                boolean showAipLabel;
                if (model != null) {
                    showAipLabel = model.showAipLabel;
                } else {
                    showAipLabel = false;
                }
                if (aipDirty != 0L) {
                    dirtyFlags1 |= showAipLabel ? 17592186044416L : 8796093022208L;
                }
                aipLabelVisibility = showAipLabel ? 0 : 8;
            } else {
                aipLabelVisibility = 0;
            }
        } else {
            // No model bit is set, so no model value is read and every derived input starts from
            // its default.
            avatarBitmap = null;
            avatarDescription = null;
            shortDateText = null;
            toggleDescription = null;
            toggleText = null;
            headerDescription = null;
            senderText = null;
            indicatorDescription = null;
            aipLabelVisibility = 0;
            newCvIrmVisibility = 0;
            collapsedHeaderVisibility = 0;
            irmProtected = false;
            expanded = 0;
            smimeSignedVisibility = 0;
            indicatorVisibility = 0;
            detailsShown = false;
            collapsed = 0;
            imagesState = 0;
            loading = false;
            imagesStateZero = 0;
            loadFailed = false;
            sending = false;
            hasSmimeStatusMessage = 0;
            expandedVisibility = 0;
            indicatorResource = 0;
            senderMarginStart = 0.0F;
            showPicturesPaddingStart = 0.0F;
            indicatorTopMargin = 0.0F;
            recipientsMarginStart = 0.0F;
            shortDateDescription = null;
            avatarVisibility = 0;
            read = false;
            encryptedVisibility = 0;
            blockExternalPaddingStart = 0.0F;
        }
        int imagesStateThree;
        boolean smimeStatusVisible;
        boolean draft;
        // Second phase: values whose read depends on an earlier result. draft is read only when a
        // not-sending marker is set, hasSmimeStatus only when the status message is non-empty, and
        // the state-3 check only when imagesState is nonzero.
        if ((dirtyFlags & 0x2000004800000000L) == 0L && (dirtyFlags1 & 0x80000c0L) == 0L) {
            imagesStateThree = 0;
            draft = false;
            smimeStatusVisible = false;
        } else {
            if ((dirtyFlags & 0x2000000800000000L) == 0L && (dirtyFlags1 & 0x8000000L) == 0L) {
                draft = false;
            } else {
                if (model != null) {
                    draft = model.draft;
                } else {
                    draft = false;
                }
                // draft markers: dirtyFlags1 bit 27 leads to dirtyFlags bit 33 (not a draft, so a
                // name description is built) or 34; dirtyFlags bit 35 leads to bit 47 (not a
                // draft, so the name text is used) or 48.
                if ((dirtyFlags1 & 0x8000000L) != 0L) {
                    dirtyFlags |= draft ? 17179869184L : 8589934592L;
                }
                if ((dirtyFlags & 0x800000000L) != 0L) {
                    dirtyFlags |= draft ? 281474976710656L : 140737488355328L;
                }
            }
            // irmProtected marked dirtyFlags bit 38. expanded is re-read because the first
            // expanded block does not cover bit 13; if only field 59 changed, expanded would
            // otherwise stay 0 and irmExpanded would be 0. The marker updates repeat the first
            // block's so dependent reads stay consistent.
            if ((dirtyFlags & 0x4000000000L) != 0L) {
                if (model != null) {
                    expanded = model.isExpanded() ? 1 : 0;
                }
                if ((dirtyFlags & 0x4000044L) != 0L) {
                    long extraFlags;
                    if (expanded != 0) {
                        dirtyFlags |= 0x400000000000L;
                        extraFlags = 1099528404992L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                        extraFlags = 549764202496L;
                    }
                    dirtyFlags1 |= extraFlags;
                }
                if ((dirtyFlags & 0x4080044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x400L;
                    } else {
                        dirtyFlags1 |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x5000044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x400000004000000L;
                    } else {
                        dirtyFlags1 |= 0x200000002000000L;
                    }
                }
                if ((dirtyFlags & 0x4c00044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x4000000000000L;
                    } else {
                        dirtyFlags1 |= 0x2000000000000L;
                    }
                }
                if ((dirtyFlags & 0x4040044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x10000000000000L;
                    } else {
                        dirtyFlags1 |= 0x8000000000000L;
                    }
                }
                if ((dirtyFlags & 0x4100044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x1000000000000000L;
                    } else {
                        dirtyFlags1 |= 0x800000000000000L;
                    }
                }
            }
            // hasSmimeStatus is read only under dirtyFlags1 bit 6, that is, when the status
            // message is non-empty.
            if ((dirtyFlags1 & 0x40L) != 0L && model != null) {
                smimeStatusVisible = model.hasSmimeStatus();
            } else {
                smimeStatusVisible = false;
            }
            // imagesState is re-read from the model when the first read set bit 7; a value of 3
            // sets imagesStateThree.
            if ((dirtyFlags1 & 0x80L) != 0L) {
                if (model != null) {
                    imagesState = model.imagesState;
                }
                if (imagesState == 3) {
                    imagesStateThree = 1;
                } else {
                    imagesStateThree = 0;
                }
            } else {
                imagesStateThree = 0;
            }
        }
        // The IRM indicator needs both irmProtected and expanded; irmExpanded 1 sets dirtyFlags2
        // bit 8, so detailsShown is read for it in the third phase.
        long irmExpandedDirty = dirtyFlags & 0x4002044L;
        int irmExpanded;
        if (irmExpandedDirty != 0L) {
            if (irmProtected) {
                irmExpanded = expanded;
            } else {
                irmExpanded = 0;
            }
            if (irmExpandedDirty != 0L) {
                dirtyFlags2 |= irmExpanded != 0 ? 256L : 128L;
            }
        } else {
            irmExpanded = 0;
        }
        // sending true short-circuits to true; otherwise draft decides. A false result sets
        // dirtyFlags1 bit 21, which leads to the details-expanded and read-color checks.
        long senderColorDirty = dirtyFlags & 0x4007844L;
        boolean sendingOrDraft;
        if (senderColorDirty != 0L) {
            if (sending) {
                sendingOrDraft = true;
            } else {
                sendingOrDraft = draft;
            }
            if (senderColorDirty != 0L) {
                dirtyFlags1 |= sendingOrDraft ? 4194304L : 2097152L;
            }
        } else {
            sendingOrDraft = false;
        }
        // The S/MIME status needs both a non-empty message and hasSmimeStatus; a visible status
        // sets dirtyFlags1 bit 56, so expanded is re-read for the layout visibility.
        long smimeStatusVisibleDirty = dirtyFlags & 0x4200044L;
        if (smimeStatusVisibleDirty != 0L) {
            if (hasSmimeStatusMessage == 0) {
                smimeStatusVisible = false;
            }
            if (smimeStatusVisibleDirty != 0L) {
                dirtyFlags1 |= smimeStatusVisible ? 72057594037927936L : 36028797018963968L;
            }
        } else {
            smimeStatusVisible = false;
        }
        // State 0 or 3 gives show_images, any other state gives always_show_images. For example,
        // imagesState 3 sets imagesStateThree to 1 and yields show_images, while imagesState 1
        // yields always_show_images. The description appends accessibility_button with no
        // separator.
        long showImagesDirty = dirtyFlags & 0x4100004L;
        String showImagesText;
        String showImagesDescription;
        if (showImagesDirty != 0L) {
            if (imagesStateZero != 0) {
                imagesStateThree = 1;
            }
            if (showImagesDirty != 0L) {
                dirtyFlags |= imagesStateThree != 0 ? 268435456L : 134217728L;
            }
            Resources resources;
            int stringId;
            if (imagesStateThree != 0) {
                resources = showPictures.getResources();
                stringId = R.string.show_images;
            } else {
                resources = showPictures.getResources();
                stringId = R.string.always_show_images;
            }
            showImagesText = resources.getString(stringId);
            showImagesDescription = showImagesText + showPictures.getResources().getString(R.string.accessibility_button);
        } else {
            showImagesText = null;
            showImagesDescription = null;
        }
        boolean irmIndicatorShown;
        String senderDescription;
        // Third phase: detailsShown, expanded and senderName are read only when a marker asks for
        // them. The markers are dirtyFlags bit 33 or 47 (not sending and not a draft), dirtyFlags1
        // bit 21 (not sending or draft) or bit 56 (S/MIME status visible), and dirtyFlags2 bit 8
        // (IRM-protected and expanded).
        if ((dirtyFlags & 0x800200000000L) == 0L && (dirtyFlags1 & 0x100000000200000L) == 0L && (dirtyFlags2 & 0x100L) == 0L) {
            senderDescription = null;
            irmIndicatorShown = false;
        } else {
            // detailsShown is re-read because the first read runs only for bits 2, 6, 13 and 26; a
            // change to field 71 (bit 11) alone still needs detailsShown for the sender color.
            long detailsColorDirty = dirtyFlags1 & 0x200000L;
            if (detailsColorDirty != 0L || (dirtyFlags2 & 0x100L) != 0L) {
                if (model != null) {
                    detailsShown = model.isDetailsShown();
                }
                if ((dirtyFlags & 0x4002044L) != 0L || detailsColorDirty != 0L) {
                    dirtyFlags1 |= detailsShown ? 4L : 2L;
                }
                if ((dirtyFlags & 0x4002004L) != 0L) {
                    dirtyFlags1 |= detailsShown ? 16L : 8L;
                }
                if ((dirtyFlags2 & 0x100L) != 0L) {
                    // The IRM restriction indicator is shown only while details are hidden.
                    irmIndicatorShown = !detailsShown;
                } else {
                    irmIndicatorShown = false;
                }
            } else {
                irmIndicatorShown = false;
            }
            // A visible S/MIME status set dirtyFlags1 bit 56; expanded is re-read because bit 21
            // (field 85) is not in the first expanded mask.
            if ((dirtyFlags1 & 0x100000000000000L) != 0L) {
                if (model != null) {
                    expanded = model.isExpanded() ? 1 : 0;
                }
                if ((dirtyFlags & 0x4000044L) != 0L) {
                    long extraFlags;
                    if (expanded != 0) {
                        dirtyFlags |= 0x400000000000L;
                        extraFlags = 1099528404992L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                        extraFlags = 549764202496L;
                    }
                    dirtyFlags1 |= extraFlags;
                }
                if ((dirtyFlags & 0x4080044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x400L;
                    } else {
                        dirtyFlags1 |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x5000044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x400000004000000L;
                    } else {
                        dirtyFlags1 |= 0x200000002000000L;
                    }
                }
                if ((dirtyFlags & 0x4c00044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x4000000000000L;
                    } else {
                        dirtyFlags1 |= 0x2000000000000L;
                    }
                }
                if ((dirtyFlags & 0x4040044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x10000000000000L;
                    } else {
                        dirtyFlags1 |= 0x8000000000000L;
                    }
                }
                if ((dirtyFlags & 0x4100044L) != 0L) {
                    if (expanded != 0) {
                        dirtyFlags1 |= 0x1000000000000000L;
                    } else {
                        dirtyFlags1 |= 0x800000000000000L;
                    }
                }
            }
            // Fallback name for a message that is neither sending nor a draft; bit 33 also builds
            // the sender's accessibility description from it.
            if ((dirtyFlags & 0x800200000000L) != 0L) {
                if (model != null) {
                    senderText = model.senderName;
                }
                if ((dirtyFlags & 0x200000000L) != 0L) {
                    senderDescription = sender.getResources().getString(R.string.accessibility_from_field, senderText);
                } else {
                    senderDescription = null;
                }
            } else {
                senderDescription = null;
            }
        }
        // With dirtyFlags1 bit 27 set (not sending), a draft gets draft_heading as its
        // description. Without that bit the description is cleared, so the sending step below can
        // fill it.
        if ((dirtyFlags1 & 0x8000000L) != 0L) {
            if (draft) {
                senderDescription = sender.getResources().getString(R.string.draft_heading);
            }
        } else {
            senderDescription = null;
        }
        // The same rule for the visible text: not sending and a draft gives draft_heading; without
        // bit 35 the text is cleared.
        if ((dirtyFlags & 0x800000000L) != 0L) {
            if (draft) {
                senderText = sender.getResources().getString(R.string.draft_heading);
            }
        } else {
            senderText = null;
        }
        // The S/MIME layout shows only when the status is visible and the message is expanded. For
        // example, a message with status text and hasSmimeStatus true, but collapsed, gives
        // smimeStatusExpanded 0 and the layout goes GONE.
        long smimeLayoutDirty = dirtyFlags & 0x4200044L;
        int smimeStatusLayoutVisibility;
        if (smimeLayoutDirty != 0L) {
            int smimeStatusExpanded;
            if (smimeStatusVisible) {
                smimeStatusExpanded = expanded;
            } else {
                smimeStatusExpanded = 0;
            }
            if (smimeLayoutDirty != 0L) {
                dirtyFlags1 |= smimeStatusExpanded != 0 ? 4611686018427387904L : 2305843009213693952L;
            }
            if (smimeStatusExpanded == 0) {
                smimeStatusLayoutVisibility = 8;
            } else {
                smimeStatusLayoutVisibility = 0;
            }
        } else {
            smimeStatusLayoutVisibility = 0;
        }
        // irmExpanded 0 forces the indicator hidden. For example, irmProtected true, expanded 1
        // and detailsShown false shows it; the same with detailsShown true hides it.
        long irmIndicatorDirty = dirtyFlags & 0x4002044L;
        int irmIndicatorVisibility;
        if (irmIndicatorDirty != 0L) {
            if (irmExpanded == 0) {
                irmIndicatorShown = false;
            }
            if (irmIndicatorDirty != 0L) {
                dirtyFlags1 |= irmIndicatorShown ? 4398046511104L : 2199023255552L;
            }
            if (!irmIndicatorShown) {
                irmIndicatorVisibility = 8;
            } else {
                irmIndicatorVisibility = 0;
            }
        } else {
            irmIndicatorVisibility = 0;
        }
        // Sending is applied last, so it wins over the draft heading and the sender name: sending
        // gives the sending string, else a draft gives draft_heading, else senderName.
        if ((dirtyFlags & 0x4001a04L) != 0L) {
            if (sending) {
                senderText = sender.getResources().getString(R.string.sending);
            }
            if (sending) {
                senderDescription = sender.getResources().getString(R.string.sending);
            }
        } else {
            senderDescription = null;
            senderText = null;
        }
        // detailsShown marked dirtyFlags1 bit 2; expanded is re-read for detailsExpanded when the
        // first expanded block did not run, as when only field 59 changed.
        if ((dirtyFlags1 & 4L) != 0L) {
            if (model != null) {
                expanded = model.isExpanded() ? 1 : 0;
            }
            if ((dirtyFlags & 0x4000044L) != 0L) {
                long extraFlags;
                if (expanded != 0) {
                    dirtyFlags |= 0x400000000000L;
                    extraFlags = 1099528404992L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                    extraFlags = 549764202496L;
                }
                dirtyFlags1 |= extraFlags;
            }
            if ((dirtyFlags & 0x4080044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400L;
                } else {
                    dirtyFlags1 |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5000044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400000004000000L;
                } else {
                    dirtyFlags1 |= 0x200000002000000L;
                }
            }
            if ((dirtyFlags & 0x4c00044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x4000000000000L;
                } else {
                    dirtyFlags1 |= 0x2000000000000L;
                }
            }
            if ((dirtyFlags & 0x4040044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x10000000000000L;
                } else {
                    dirtyFlags1 |= 0x8000000000000L;
                }
            }
            if ((dirtyFlags & 0x4100044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x1000000000000000L;
                } else {
                    dirtyFlags1 |= 0x800000000000000L;
                }
            }
        }
        // detailsExpanded is detailsShown combined with expanded. It hides the short date (details
        // shown on an expanded message makes shortDate GONE), and when it is 0, dirtyFlags1 bit 53
        // allows the read or unread color.
        long detailsDirty = dirtyFlags & 0x4002044L;
        int detailsExpanded;
        int shortDateVisibility;
        if (detailsDirty == 0L && (dirtyFlags1 & 0x200000L) == 0L) {
            shortDateVisibility = 0;
            detailsExpanded = 0;
        } else {
            if (detailsShown) {
                detailsExpanded = expanded;
            } else {
                detailsExpanded = 0;
            }
            if (detailsDirty != 0L) {
                if (detailsExpanded != 0) {
                    dirtyFlags |= 0x4000000000000L;
                } else {
                    dirtyFlags |= 0x2000000000000L;
                }
            }
            if ((dirtyFlags1 & 0x200000L) != 0L) {
                if (detailsExpanded != 0) {
                    dirtyFlags1 |= 0x40000000000000L;
                } else {
                    dirtyFlags1 |= 0x20000000000000L;
                }
            }
            if ((dirtyFlags & 0x4002044L) != 0L) {
                shortDateVisibility = detailsExpanded != 0 ? 8 : 0;
            } else {
                shortDateVisibility = 0;
            }
        }
        // read is re-read for the color when bit 53 is set but the first read block did not run,
        // as when only a sending-related field changed.
        long readColorDirty = dirtyFlags1 & 0x20000000000000L;
        if (readColorDirty != 0L) {
            if (model != null) {
                read = model.read;
            }
            if ((dirtyFlags & 0x4004044L) != 0L || readColorDirty != 0L) {
                dirtyFlags1 |= read ? 274877906944L : 137438953472L;
            }
        }
        // read true marked dirtyFlags1 bit 38; expanded is re-read so that collapsed is recomputed
        // for readCollapsed.
        if ((dirtyFlags1 & 0x4000000000L) != 0L) {
            if (model != null) {
                expanded = model.isExpanded() ? 1 : 0;
            }
            if ((dirtyFlags & 0x4000044L) != 0L) {
                long extraFlags;
                if (expanded != 0) {
                    dirtyFlags |= 0x400000000000L;
                    extraFlags = 1099528404992L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                    extraFlags = 549764202496L;
                }
                dirtyFlags1 |= extraFlags;
            }
            if ((dirtyFlags & 0x4080044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400L;
                } else {
                    dirtyFlags1 |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5000044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400000004000000L;
                } else {
                    dirtyFlags1 |= 0x200000002000000L;
                }
            }
            if ((dirtyFlags & 0x4c00044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x4000000000000L;
                } else {
                    dirtyFlags1 |= 0x2000000000000L;
                }
            }
            if ((dirtyFlags & 0x4040044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x10000000000000L;
                } else {
                    dirtyFlags1 |= 0x8000000000000L;
                }
            }
            if ((dirtyFlags & 0x4100044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x1000000000000000L;
                } else {
                    dirtyFlags1 |= 0x800000000000000L;
                }
            }
            collapsed = expanded ^ 1;
            if ((dirtyFlags & 0x40000c4L) != 0L) {
                dirtyFlags1 |= expanded == 0 ? 1048576L : 524288L;
            }
        }
        // readCollapsed is read combined with collapsed. senderStyle is its inverse, so a read,
        // collapsed message gets style 0 and any other gets 1. The color, chosen only under bit
        // 53, is read_text_color for a read, collapsed message and unread_text_color otherwise.
        long readStyleDirty = dirtyFlags & 0x4004044L;
        int senderStyle;
        int senderColor;
        if (readStyleDirty == 0L && (dirtyFlags1 & 0x20000000000000L) == 0L) {
            senderColor = 0;
            senderStyle = 0;
        } else {
            int readCollapsed;
            if (read) {
                readCollapsed = collapsed;
            } else {
                readCollapsed = 0;
            }
            if (readStyleDirty != 0L) {
                dirtyFlags1 |= readCollapsed != 0 ? 1073741824L : 536870912L;
            }
            if ((dirtyFlags1 & 0x20000000000000L) != 0L) {
                if (readCollapsed != 0) {
                    dirtyFlags1 |= 0x400000000000L;
                } else {
                    dirtyFlags1 |= 0x200000000000L;
                }
            }
            if (readStyleDirty != 0L) {
                senderStyle = readCollapsed ^ 1;
            } else {
                senderStyle = 0;
            }
            if ((dirtyFlags1 & 0x20000000000000L) != 0L) {
                if (readCollapsed != 0) {
                    senderColor = ViewDataBinding.getColorFromResource(sender, R.color.read_text_color);
                } else {
                    senderColor = ViewDataBinding.getColorFromResource(sender, R.color.unread_text_color);
                }
            } else {
                senderColor = 0;
            }
        }
        // An expanded message with details shown replaces the read color with conversation_blue.
        // If bit 21 is unset, the color is reset and the red step below decides it.
        if ((dirtyFlags1 & 0x200000L) != 0L) {
            if (detailsExpanded != 0) {
                senderColor = ViewDataBinding.getColorFromResource(sender, R.color.conversation_blue);
            }
        } else {
            senderColor = 0;
        }
        // Sending or draft wins last with conversation_alert_red. The full order is red for
        // sending or draft, then blue for expanded with details, then the read or unread color.
        if ((dirtyFlags & 0x4007844L) != 0L) {
            if (sendingOrDraft) {
                senderColor = ViewDataBinding.getColorFromResource(sender, R.color.conversation_alert_red);
            }
        } else {
            senderColor = 0;
        }
        // showBlockExternal is read only when an expanded message set dirtyFlags1 bit 10.
        boolean blockExternalShown;
        if ((dirtyFlags1 & 0x400L) != 0L && model != null) {
            blockExternalShown = model.showBlockExternal;
        } else {
            blockExternalShown = false;
        }
        // body is read only when the expanded markers are set; hasBody also needs a non-empty
        // string.
        String body;
        int hasBody;
        if ((dirtyFlags1 & 0x400000004000000L) != 0L) {
            if (model != null) {
                body = model.body;
            } else {
                body = null;
            }
            if ((dirtyFlags1 & 0x400000000000000L) != 0L && (body != null ? body.length() : 0) > 0) {
                hasBody = 1;
            } else {
                hasBody = 0;
            }
        } else {
            body = null;
            hasBody = 0;
        }
        // highPriority is read only under the expanded marker of its group.
        boolean highPriority;
        if ((dirtyFlags1 & 0x10000000000000L) != 0L && model != null) {
            highPriority = model.highPriority;
        } else {
            highPriority = false;
        }
        // notLoading is the inverse of isLoading, computed only under the expanded marker of the
        // attachments group.
        boolean notLoading;
        if ((dirtyFlags1 & 0x4000000000000L) != 0L) {
            if (model != null) {
                loading = model.isLoading();
            }
            if ((dirtyFlags & 0x6400044L) != 0L) {
                dirtyFlags1 |= loading ? 68719476736L : 34359738368L;
            }
            notLoading = !loading;
        } else {
            notLoading = false;
        }
        // Allowed when expanded and imagesState is not 2; with a null model the local imagesState
        // is compared instead.
        int showPicturesAllowed;
        if ((dirtyFlags1 & 0x1000000000000000L) != 0L && (model != null ? model.imagesState : imagesState) != 2) {
            showPicturesAllowed = 1;
        } else {
            showPicturesAllowed = 0;
        }
        // isFlagged is read only for a collapsed message, since only collapsed sets dirtyFlags1
        // bit 20.
        boolean flagged;
        if ((dirtyFlags1 & 0x100000L) != 0L && model != null) {
            flagged = model.isFlagged();
        } else {
            flagged = false;
        }
        // loading true marked dirtyFlags1 bit 36; expanded is re-read for loadingExpanded because
        // bit 25 (field 78) in the loading mask is not in the first expanded mask.
        if ((dirtyFlags1 & 0x1000000000L) != 0L) {
            if (model != null) {
                expanded = model.isExpanded() ? 1 : 0;
            }
            if ((dirtyFlags & 0x4000044L) != 0L) {
                long extraFlags;
                if (expanded != 0) {
                    dirtyFlags |= 0x400000000000L;
                    extraFlags = 1099528404992L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                    extraFlags = 549764202496L;
                }
                dirtyFlags1 |= extraFlags;
            }
            if ((dirtyFlags & 0x4080044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400L;
                } else {
                    dirtyFlags1 |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5000044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400000004000000L;
                } else {
                    dirtyFlags1 |= 0x200000002000000L;
                }
            }
            if ((dirtyFlags & 0x4c00044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x4000000000000L;
                } else {
                    dirtyFlags1 |= 0x2000000000000L;
                }
            }
            if ((dirtyFlags & 0x4040044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x10000000000000L;
                } else {
                    dirtyFlags1 |= 0x8000000000000L;
                }
            }
            if ((dirtyFlags & 0x4100044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x1000000000000000L;
                } else {
                    dirtyFlags1 |= 0x800000000000000L;
                }
            }
        }
        // A collapsed message hides the block-external row whatever the model says.
        if ((dirtyFlags & 0x4080044L) == 0L || expanded == 0) {
            blockExternalShown = false;
        }
        // A collapsed message loads an empty string into the web view instead of the body and
        // counts as having no body. For example, expanded 0 with body abc gives webviewContent as
        // the empty string and hasBody 0.
        long bodyDirty = dirtyFlags & 0x5000044L;
        String webviewContent;
        if (bodyDirty != 0L) {
            webviewContent = expanded != 0 ? body : "";
            if (expanded == 0) {
                hasBody = 0;
            }
            if (bodyDirty != 0L) {
                dirtyFlags2 |= hasBody != 0 ? 4L : 2L;
            }
        } else {
            webviewContent = null;
            hasBody = 0;
        }
        // loadingExpanded is loading combined with expanded; a value of 1 sets dirtyFlags1 bit 34,
        // so loadFailed is read for the fetching row.
        long loadingExpandedDirty = dirtyFlags & 0x6400044L;
        int loadingExpanded;
        if (loadingExpandedDirty != 0L) {
            if (loading) {
                loadingExpanded = expanded;
            } else {
                loadingExpanded = 0;
            }
            if (loadingExpandedDirty != 0L) {
                dirtyFlags1 |= loadingExpanded != 0 ? 17179869184L : 8589934592L;
            }
        } else {
            loadingExpanded = 0;
        }
        // The footer and web view are visible only when the message is expanded and not loading.
        // notLoading sets dirtyFlags1 bit 0, the condition for reading hasAttachments.
        int footerVisibility;
        if ((dirtyFlags & 0x4c00044L) != 0L) {
            if (expanded == 0) {
                notLoading = false;
            }
            if ((dirtyFlags & 0x4400044L) != 0L) {
                dirtyFlags |= notLoading ? 72057594037927936L : 36028797018963968L;
            }
            if ((dirtyFlags & 0x4c00044L) != 0L) {
                if (notLoading) {
                    dirtyFlags1 |= 1L;
                } else {
                    dirtyFlags |= 0x8000000000000000L;
                }
            }
            if ((dirtyFlags & 0x4400044L) != 0L) {
                footerVisibility = notLoading ? 0 : 8;
            } else {
                footerVisibility = 0;
            }
        } else {
            footerVisibility = 0;
            notLoading = false;
        }
        // The high-priority label needs both expanded and highPriority.
        long highPriorityDirty = dirtyFlags & 0x4040044L;
        int highPriorityVisibility;
        if (highPriorityDirty != 0L) {
            if (expanded == 0) {
                highPriority = false;
            }
            if (highPriorityDirty != 0L) {
                dirtyFlags1 |= highPriority ? 262144L : 131072L;
            }
            highPriorityVisibility = highPriority ? 0 : 8;
        } else {
            highPriorityVisibility = 0;
        }
        // For example, expanded 1 with imagesState 2 hides the prompt and its divider, while
        // expanded 1 with imagesState 0 shows them.
        long showPicturesDirty = dirtyFlags & 0x4100044L;
        int showPicturesVisibility;
        if (showPicturesDirty != 0L) {
            if (expanded == 0) {
                showPicturesAllowed = 0;
            }
            if (showPicturesDirty != 0L) {
                if (showPicturesAllowed != 0) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
            showPicturesVisibility = showPicturesAllowed != 0 ? 0 : 8;
        } else {
            showPicturesVisibility = 0;
        }
        // hasAttachments is read only when dirtyFlags1 bit 0 marks the message as expanded and not
        // loading.
        boolean hasAttachments;
        if ((dirtyFlags1 & 1L) != 0L && model != null) {
            hasAttachments = model.hasAttachments;
        } else {
            hasAttachments = false;
        }
        // No body marked dirtyFlags2 bit 1; expanded is re-read so that collapsed is current for
        // the bottom divider. bit52 and its partner bit 51 are the high-priority group's expanded
        // marker.
        if ((dirtyFlags2 & 2L) != 0L) {
            if (model != null) {
                expanded = model.isExpanded() ? 1 : 0;
            }
            if ((dirtyFlags & 0x4000044L) != 0L) {
                long extraFlags;
                if (expanded != 0) {
                    dirtyFlags |= 0x400000000000L;
                    extraFlags = 1099528404992L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                    extraFlags = 549764202496L;
                }
                dirtyFlags1 |= extraFlags;
            }
            if ((dirtyFlags & 0x4080044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400L;
                } else {
                    dirtyFlags1 |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5000044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x400000004000000L;
                } else {
                    dirtyFlags1 |= 0x200000002000000L;
                }
            }
            if ((dirtyFlags & 0x4c00044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags1 |= 0x4000000000000L;
                } else {
                    dirtyFlags1 |= 0x2000000000000L;
                }
            }
            if ((dirtyFlags & 0x4040044L) != 0L) {
                dirtyFlags1 |= expanded == 0 ? 2251799813685248L : bit52;
            }
            if ((dirtyFlags & 0x4100044L) != 0L) {
                dirtyFlags1 = expanded != 0 ? dirtyFlags1 | 0x1000000000000000L : dirtyFlags1 | 0x800000000000000L;
            }
            collapsed = expanded ^ 1;
            if ((dirtyFlags & 0x40000c4L) != 0L) {
                dirtyFlags1 |= expanded == 0 ? 1048576L : 524288L;
            }
        }
        // loadFailed is re-read when loadingExpanded set bit 34; notLoadFailed is its inverse for
        // the fetching row.
        boolean notLoadFailed;
        if ((dirtyFlags1 & 0x400000000L) != 0L) {
            if (model != null) {
                loadFailed = model.loadFailed;
            }
            if ((dirtyFlags & 0x6000044L) != 0L) {
                dirtyFlags |= loadFailed ? 18014398509481984L : bit53;
            }
            notLoadFailed = !loadFailed;
        } else {
            notLoadFailed = false;
        }
        // Attachments need expanded, not loading and hasAttachments; a loading or collapsed
        // message hides the container and its divider.
        long attachmentsDirty = dirtyFlags & 0x4c00044L;
        int attachmentsVisibility;
        if (attachmentsDirty != 0L) {
            if (!notLoading) {
                hasAttachments = false;
            }
            if (attachmentsDirty != 0L) {
                dirtyFlags |= hasAttachments ? 4398046511104L : 2199023255552L;
            }
            attachmentsVisibility = hasAttachments ? 0 : 8;
        } else {
            attachmentsVisibility = 0;
        }
        // The background is flagged_red_background only for a collapsed, flagged message and
        // backgroundCollectionItem otherwise. For example, a flagged message that is expanded gets
        // the normal background.
        int backgroundColor;
        if ((dirtyFlags & 0x40000c4L) != 0L) {
            LinearLayout layout;
            int colorId;
            if (collapsed == 0 ? false : flagged) {
                layout = rootLayout;
                colorId = R.color.flagged_red_background;
            } else {
                layout = rootLayout;
                colorId = com.ws1.wha.R.color.backgroundCollectionItem;
            }
            backgroundColor = ViewDataBinding.getColorFromResource(layout, colorId);
        } else {
            backgroundColor = 0;
        }
        // The fetching text and progress bar show only while the message is loading, expanded and
        // not failed.
        long fetchingDirty = dirtyFlags & 0x6400044L;
        int fetchingVisibility;
        if (fetchingDirty != 0L) {
            if (loadingExpanded == 0) {
                notLoadFailed = false;
            }
            if (fetchingDirty != 0L) {
                dirtyFlags |= notLoadFailed ? 1073741824L : 536870912L;
            }
            if (!notLoadFailed) {
                fetchingVisibility = 8;
            } else {
                fetchingVisibility = 0;
            }
        } else {
            fetchingVisibility = 0;
        }
        // The bottom divider is visible when the message has a body (which implies expanded) or is
        // collapsed. It goes GONE only for an expanded message with a null or empty body.
        int bottomDividerVisibility;
        if ((dirtyFlags & 0x5000044L) != 0L) {
            bottomDividerVisibility = (hasBody == 0 ? collapsed : one) != 0 ? 0 : 8;
        } else {
            bottomDividerVisibility = 0;
        }
        // loadFailed marked dirtyFlags bit 54; expanded is re-read because bit 25 (field 78) is
        // not in the first expanded mask.
        if ((dirtyFlags & 0x40000000000000L) != 0L) {
            if (model != null) {
                expanded = model.isExpanded() ? 1 : 0;
            }
            if ((dirtyFlags & 0x4000044L) != 0L) {
                if (expanded != 0) {
                    dirtyFlags |= 0x400000000000L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
        }
        // The failure text and retry button show only for a failed, expanded message; for example,
        // loadFailed true on a collapsed message gives GONE.
        long loadFailedExpandedDirty = dirtyFlags & 0x6000044L;
        int loadFailedVisibility;
        if (loadFailedExpandedDirty != 0L) {
            loadFailedVisibility = (!loadFailed ? 0 : expanded) != 0 ? 0 : gone;
        } else {
            loadFailedVisibility = 0;
        }
        // Apply phase: each view is updated only when a bit of its group is dirty. Bits 2 and 26
        // also hand the model to the five included bindings.
        if ((dirtyFlags & 0x4000004L) != 0L) {
            aipLabelView.setViewModel(model);
            avatar.setVisibility(avatarVisibility);
            ViewAdapters.setPaddingStart(blockExternalContainer, blockExternalPaddingStart);
            collapsedHeader.setViewModel(model);
            cvmSmimeStatusLayout.setViewModel(model);
            expandedHeader.setViewModel(model);
            ConversationMessageViewModel.setTopMargin(leftIndicator, indicatorTopMargin);
            messageFooter.setViewModel(model);
            newCvIrm.setVisibility(newCvIrmVisibility);
            MarginAdapters.setMarginStart(recipientsInformation, recipientsMarginStart);
            MarginAdapters.setMarginStart(sender, senderMarginStart);
            TextAdapters.setText(shortDate, shortDateText);
            ViewAdapters.setPaddingStart(showPictures, showPicturesPaddingStart);
            smimeEncrypted.setVisibility(encryptedVisibility);
            // Content descriptions are set only when getBuildSdkInt reports at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                shortDate.setContentDescription(shortDateDescription);
            }
        }
        if ((dirtyFlags & 0x4000104L) != 0L) {
            aipLabelView.getRoot().setVisibility(aipLabelVisibility);
        }
        if ((dirtyFlags & 0x4c00044L) != 0L) {
            attachmentContainer.setVisibility(attachmentsVisibility);
            attachmentContainerDivider.setVisibility(attachmentsVisibility);
        }
        if ((dirtyFlags & 0x4000204L) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            avatar.setContentDescription(avatarDescription);
        }
        if ((dirtyFlags & 0x4000404L) != 0L) {
            ConversationMessageViewModel.setAvatar(avatar, avatarBitmap);
        }
        if ((dirtyFlags & 0x4080044L) != 0L) {
            VisibilityAdapters.setVisible(blockExternalContainer, blockExternalShown);
            VisibilityAdapters.setVisible(blockExternalDivider, blockExternalShown);
        }
        if ((dirtyFlags & 0x5000044L) != 0L) {
            bottomDivider.setVisibility(bottomDividerVisibility);
            ConversationMessageViewModel.loadBody(webview, webviewContent);
        }
        if ((dirtyFlags & 0x4000044L) != 0L) {
            collapsedHeader.getRoot().setVisibility(collapsedHeaderVisibility);
            expandedHeader.getRoot().setVisibility(expandedVisibility);
            headerBottomDivider.setVisibility(expandedVisibility);
            headerTopDivider.setVisibility(expandedVisibility);
            toggleRecipientExpand.setVisibility(expandedVisibility);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                headerView.setContentDescription(headerDescription);
            }
        }
        if ((dirtyFlags & 0x4200044L) != 0L) {
            cvmSmimeStatusLayout.getRoot().setVisibility(smimeStatusLayoutVisibility);
        }
        if (loadFailedExpandedDirty != 0L) {
            emailBodyFailedLoad.setVisibility(loadFailedVisibility);
            retryLoading.setVisibility(loadFailedVisibility);
        }
        if ((dirtyFlags & 0x6400044L) != 0L) {
            fetchingMessage.setVisibility(fetchingVisibility);
            loadingProgress.setVisibility(fetchingVisibility);
        }
        // Only bit 26 (invalidateAll) attaches the click listeners, so the invalidateAll call in
        // the constructor is what wires them.
        if ((dirtyFlags & 0x4000000L) != 0L) {
            headerView.setOnClickListener(headerClickListener);
            toggleRecipientExpand.setOnClickListener(toggleDetailsListener);
        }
        if ((dirtyFlags & 0x4040044L) != 0L) {
            highPriorityLabel.setVisibility(highPriorityVisibility);
        }
        if ((dirtyFlags & 0x4002044L) != 0L) {
            irmRestrictionIndicator.setVisibility(irmIndicatorVisibility);
            shortDate.setVisibility(shortDateVisibility);
        }
        if ((dirtyFlags & 0x4008004L) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            leftIndicator.setContentDescription(indicatorDescription);
        }
        if ((dirtyFlags & 0x4010004L) != 0L) {
            ImageAdapters.setImageResource(leftIndicator, indicatorResource);
            leftIndicator.setVisibility(indicatorVisibility);
        }
        if ((dirtyFlags & 0x40000c4L) != 0L) {
            // ColorConverters turns the resolved color int into a drawable for the root
            // background.
            ViewAdapters.setBackground(rootLayout, ColorConverters.toDrawable(backgroundColor));
        }
        // The footer root and the web view share footerVisibility.
        if ((dirtyFlags & 0x4400044L) != 0L) {
            messageFooter.getRoot().setVisibility(footerVisibility);
            webview.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x4001a04L) != 0L) {
            TextAdapters.setText(sender, senderText);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                sender.setContentDescription(senderDescription);
            }
        }
        if ((dirtyFlags & 0x4007844L) != 0L) {
            sender.setTextColor(senderColor);
        }
        if ((dirtyFlags & 0x4004044L) != 0L) {
            ConversationMessageViewModel.setReadStyle(sender, senderStyle);
        }
        if ((dirtyFlags & 0x4100004L) != 0L) {
            TextAdapters.setText(showPictures, showImagesText);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                showPictures.setContentDescription(showImagesDescription);
            }
        }
        if ((dirtyFlags & 0x4100044L) != 0L) {
            showPictures.setVisibility(showPicturesVisibility);
            showPicturesDivider.setVisibility(showPicturesVisibility);
        }
        if ((dirtyFlags & 0x4020004L) != 0L) {
            smimeSigned.setVisibility(smimeSignedVisibility);
        }
        if ((dirtyFlags & 0x4002004L) != 0L) {
            TextAdapters.setText(toggleRecipientExpand, toggleText);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                toggleRecipientExpand.setContentDescription(toggleDescription);
            }
        }
        // The included bindings run after this one, so they bind with the model handed to them
        // above.
        ViewDataBinding.executeBindingsOn(aipLabelView);
        ViewDataBinding.executeBindingsOn(expandedHeader);
        ViewDataBinding.executeBindingsOn(collapsedHeader);
        ViewDataBinding.executeBindingsOn(cvmSmimeStatusLayout);
        ViewDataBinding.executeBindingsOn(messageFooter);
    }

    /**
     * Pending if any own flag word is nonzero or any of the five included bindings has pending
     * work; the lock covers only the reads of the flag words.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0L || this.pendingFlags1 != 0L || this.pendingFlags2 != 0L) {
                return true;
            }
        }
        if (this.aipLabelView.hasPendingBindings()) {
            return true;
        }
        if (this.expandedHeader.hasPendingBindings()) {
            return true;
        }
        if (this.collapsedHeader.hasPendingBindings()) {
            return true;
        }
        if (this.cvmSmimeStatusLayout.hasPendingBindings()) {
            return true;
        }
        if (this.messageFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets only bit 26, which every guard in the apply phase of executeBindings includes, and
     * clears the other words. The children are invalidated too, and requestRebind schedules
     * executeBindings rather than running it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 67108864L;
            this.pendingFlags1 = 0L;
            this.pendingFlags2 = 0L;
        }
        this.aipLabelView.invalidateAll();
        this.expandedHeader.invalidateAll();
        this.collapsedHeader.invalidateAll();
        this.cvmSmimeStatusLayout.invalidateAll();
        this.messageFooter.invalidateAll();
        requestRebind();
    }

    /**
     * Routes a change from an observed object by local id: 2 is the model registered in
     * setViewModel, and the others are included bindings, each mapped to its own bit 0, 1, 3, 4 or
     * 5. A true return tells the base class to request a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMessageFooterFieldChange((MessageFooterBinding) object, fieldId);
            case 1:
                return onAipLabelFieldChange((AipClassificationLabelBinding) object, fieldId);
            case 2:
                return onModelFieldChange((ConversationMessageViewModel) object, fieldId);
            case 3:
                return onSmimeStatusFieldChange((SmimeStatusLayoutBinding) object, fieldId);
            case 4:
                return onCollapsedHeaderFieldChange((CollapsedHeaderBinding) object, fieldId);
            case 5:
                return onExpandedHeaderFieldChange((ExpandedHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Also passes the lifecycle owner to the five included bindings.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.aipLabelView.setLifecycleOwner(lifecycleOwner);
        this.expandedHeader.setLifecycleOwner(lifecycleOwner);
        this.collapsedHeader.setLifecycleOwner(lifecycleOwner);
        this.cvmSmimeStatusLayout.setLifecycleOwner(lifecycleOwner);
        this.messageFooter.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Variable id 50 is the only one accepted, and it is the id notified in setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (50 != variableId) {
            return false;
        }
        setViewModel((ConversationMessageViewModel) variable);
        return true;
    }

    /**
     * Registers observation under local id 2, so model field changes come back through
     * onFieldChange. Bit 2 then refreshes every model-bound group on the next pass.
     */
    @Override
    public void setViewModel(@Nullable ConversationMessageViewModel model) {
        updateRegistration(2, model);
        this.viewModel = model;
        synchronized (this) {
            this.pendingFlags |= 4;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Only fieldId 0 from the footer binding counts; it sets bit 0.
     */
    public final boolean onMessageFooterFieldChange(MessageFooterBinding messageFooterBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.pendingFlags |= 1;
        }
        return true;
    }

    /**
     * Only fieldId 0 from the label binding counts; it sets bit 1.
     */
    public final boolean onAipLabelFieldChange(AipClassificationLabelBinding aipClassificationLabelBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.pendingFlags |= 2;
        }
        return true;
    }

    /**
     * Maps each observed model field id to its own bit from 6 to 25, with field 0 mapping to bit 2
     * like a new model; an unlisted id returns false and schedules nothing. For example, field 24
     * sets bit 6, which is in every expanded mask, so header, body, footer and the other
     * expanded-dependent views are recomputed.
     */
    private boolean onModelFieldChange(ConversationMessageViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.pendingFlags |= 4;
            }
            return true;
        } else if (fieldId == 24) {
            synchronized (this) {
                this.pendingFlags |= 64;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                this.pendingFlags |= 128;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                this.pendingFlags |= 256;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                this.pendingFlags |= 512;
            }
            return true;
        } else if (fieldId == 70) {
            synchronized (this) {
                this.pendingFlags |= 1024;
            }
            return true;
        } else if (fieldId == 71) {
            synchronized (this) {
                this.pendingFlags |= 2048;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                this.pendingFlags |= 4096;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                this.pendingFlags |= 8192;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                this.pendingFlags |= 16384;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                this.pendingFlags |= 32768;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                this.pendingFlags |= 65536;
            }
            return true;
        } else if (fieldId == 80) {
            synchronized (this) {
                this.pendingFlags |= 131072;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.pendingFlags |= 262144;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.pendingFlags |= 524288;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                this.pendingFlags |= 1048576;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                this.pendingFlags |= 2097152;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                this.pendingFlags |= 4194304;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                this.pendingFlags |= 8388608;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.pendingFlags |= 16777216;
            }
            return true;
        } else if (fieldId != 78) {
            return false;
        } else {
            synchronized (this) {
                this.pendingFlags |= 33554432;
            }
            return true;
        }
    }

    /**
     * Only fieldId 0 from the S/MIME status binding counts; it sets bit 3.
     */
    public final boolean onSmimeStatusFieldChange(SmimeStatusLayoutBinding smimeStatusLayoutBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.pendingFlags |= 8;
        }
        return true;
    }

    /**
     * Only fieldId 0 from the collapsed header binding counts; it sets bit 4.
     */
    public final boolean onCollapsedHeaderFieldChange(CollapsedHeaderBinding collapsedHeaderBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.pendingFlags |= 16;
        }
        return true;
    }

    /**
     * Only fieldId 0 from the expanded header binding counts; it sets bit 5.
     */
    public final boolean onExpandedHeaderFieldChange(ExpandedHeaderBinding expandedHeaderBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.pendingFlags |= 32;
        }
        return true;
    }

    /**
     * Source 1 (the header) only expands and never collapses; source 2 toggles details. With no
     * model attached, a tap does nothing.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1:
                ConversationMessageViewModel conversationMessageViewModel = this.viewModel;
                if (conversationMessageViewModel != null) {
                    conversationMessageViewModel.setExpanded(true);
                    return;
                }
                return;
            case 2:
                ConversationMessageViewModel conversationMessageViewModel2 = this.viewModel;
                if (conversationMessageViewModel2 != null) {
                    conversationMessageViewModel2.toggleDetails();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
