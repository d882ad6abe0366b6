/*
 * RibbonButton builds and refreshes the Android view for one ribbon button, choosing a layout and
 * wiring by its RibbonControlStyle. The setters mostly store values in fields, and
 * createRibbonControl reads those fields when it inflates the view, so they must be called before
 * creation to take effect; setText and setSubtitleText also push into an existing view. After
 * creation, onUiModeChanged reapplies theme-dependent backgrounds, icons and text colours to the
 * same view, and onLocaleChanged reloads the label and content description. A click runs through
 * onDefaultRibbonControlViewClick unless a custom listener is supplied. initDocumentButton and
 * initOnClickListener are public non-final hooks that return false and null here, so a subclass
 * can override them to change how the view is built.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.PanelStateChangeListener;
import com.privenex.polariswidget.ribbon.RibbonControlClickListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import resources.DrawableLoader;

/**
 * Fields such as mContext, mRibbonControlView, mTextResourceId, mIconResourceId, mText and
 * mShowLabel are not declared here, so they are inherited from RibbonControl and shared with its
 * logic.
 */
public class RibbonButton extends RibbonControl {

    /**
     * When true, the default click handler also asks mPanelStateChangeListener to hide the ribbon
     * panel.
     */
    private boolean mIsUiCommand;

    /**
     * True draws the header/footer background as decoded; false rotates it by 180 degrees, so the
     * same art serves as a footer.
     */
    private boolean mIsHeader = true;
    /**
     * Read only by the PANEL branch of createRibbonControl, and only when the button has a text
     * resource but no icon resource.
     */
    private boolean mIsCenter = false;

    /**
     * -1 means no subtitle resource; the two setters keep this and mSubtitleText mutually
     * exclusive, and createRibbonControl prefers the resource when it is set.
     */
    private int mSubtitleResourceId = -1;
    private String mSubtitleText;

    /**
     * When still null at creation, initOnClickListener is asked for one, and if that is null too a
     * default handler is installed.
     */
    private View.OnClickListener mOnClickListener = null;
    /**
     * Used only by updateIconDrawable, and only when no icon resource id is set.
     */
    private Drawable mImageViewDrawable = null;

    /**
     * Leaves mRibbonControlStyle as RibbonControl holds it; the switches below need it non-null,
     * because switching on a null enum throws NullPointerException.
     */
    public RibbonButton(){}

    public RibbonButton(RibbonControlStyle ribbonControlStyle){
        mRibbonControlStyle = ribbonControlStyle;
    }

    /**
     * Turns a PANEL button into an icon-only button: the text view is stretched to zero width with
     * full height (zero means match constraints in ConstraintLayout), and the icon wraps its
     * width. If text is null the method returns before touching the icon.
     */
    private void changeRibbonControlIconPanel(View icon, View text){
        ConstraintLayout.LayoutParams layoutParams;

        // createRibbonControl reads this flag at its end and sets the label GONE, so the caller's
        // later text handling does not bring the label back.
        mShowLabel = false;

        if(text != null) {
            layoutParams = (ConstraintLayout.LayoutParams) text.getLayoutParams();

            layoutParams.width = 0;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.L = 0;

            text.setLayoutParams(layoutParams);
        }else{
            return;
        }

        if(icon != null) {
            layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();

            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.u = -1;

            icon.setLayoutParams(layoutParams);
        }
    }

    public static RibbonButton createInstance(RibbonControlStyle ribbonControlStyle) {
        return new RibbonButton(ribbonControlStyle);
    }

    /**
     * Builds a pressed/normal background from the header/footer nine-patch bitmap. Footers use a
     * rotated copy. The result replaces the view's background, so it runs only after
     * mRibbonControlView has been inflated.
     */
    private void setHeaderFooterBackgroundSelector() {

        if(mContext == null) {
            return;
        }

        Resources resources = mContext.getResources();
        // The nine-patch chunk is kept in the decoded bitmap, which is what makes
        // getNinePatchChunk usable below.
        Bitmap srcBitmap = BitmapFactory.decodeResource(resources, R.drawable.p7_pop_ico_headerfooter);
        Bitmap dstBitmap = mIsHeader ? srcBitmap : null;

        // The chunk is taken from the source bitmap and reused for the rotated copy, so both keep
        // the same stretch regions.
        byte[] chunk = srcBitmap.getNinePatchChunk();
        if (!mIsHeader) {
            Matrix matrix = new Matrix();
            // A 180-degree turn flips the image both vertically and horizontally, so the header
            // art ends up upside down at the bottom of a footer.
            matrix.postRotate(180);

            dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
        }

        Drawable wrapOriginalDrawable  = new NinePatchDrawable(resources, (mIsHeader ? srcBitmap : dstBitmap), chunk, null, null);
        // newDrawable().mutate() gives an independent copy, so the alpha set next changes only the
        // pressed state and not the normal drawable.
        Drawable wrapPressedDrawable = wrapOriginalDrawable.getConstantState().newDrawable().mutate();
        // An alpha of 77 out of 255 draws the pressed state at roughly 30% opacity.
        wrapPressedDrawable.setAlpha(77);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable returns the first state set that matches, and the empty set matches
        // everything, so pressed has to be added before the default.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, wrapPressedDrawable);
        stateListDrawable.addState(new int[] {}, wrapOriginalDrawable);

        mRibbonControlView.setBackground(stateListDrawable);
    }

    /**
     * Fills the three header/footer text slots for the four header/footer styles; every other
     * style leaves the slots as inflated. The views are cast without null checks, so the inflated
     * layout must contain all three ids.
     */
    private void setHeaderFooterText() {
        if(mRibbonControlView == null) {
            return;
        }

        AppCompatTextView textViewLeft = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_header_footer_first_text_view);
        AppCompatTextView textViewCenter = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_header_footer_second_text_view);
        AppCompatTextView textViewRight= (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_header_footer_third_text_view);

        if(mContext == null) {
            return;
        }


        // All three slots get the same colour selector, including the slots that are hidden below.
        ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.ribbon_panel_header_footer_item_text_color_selector, null);

        // set color
        textViewLeft.setTextColor(colorStateList);
        textViewCenter.setTextColor(colorStateList);
        textViewRight.setTextColor(colorStateList);


        // set text
        switch (mRibbonControlStyle) {
            // The one-item styles put the label in a single slot and blank the other two.
            // INVISIBLE keeps their layout space, so the visible label stays in its left, centre
            // or right position. setText with an int needs a real string resource; an id of -1
            // throws Resources.NotFoundException.
            case PANEL_HEADER_FOOTER_ONE_ITEM_LEFT:
                textViewLeft.setText(mTextResourceId);
                textViewCenter.setText("");
                textViewRight.setText("");
                textViewLeft.setVisibility(View.VISIBLE);
                textViewCenter.setVisibility(View.INVISIBLE);
                textViewRight.setVisibility(View.INVISIBLE);
                break;
            case PANEL_HEADER_FOOTER_ONE_ITEM_CENTER:
                textViewLeft.setText("");
                textViewCenter.setText(mTextResourceId);
                textViewRight.setText("");
                textViewLeft.setVisibility(View.INVISIBLE);
                textViewCenter.setVisibility(View.VISIBLE);
                textViewRight.setVisibility(View.INVISIBLE);
                break;
            case PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT:
                textViewLeft.setText("");
                textViewCenter.setText("");
                textViewRight.setText(mTextResourceId);
                textViewLeft.setVisibility(View.INVISIBLE);
                textViewCenter.setVisibility(View.INVISIBLE);
                textViewRight.setVisibility(View.VISIBLE);
                break;
            // The three-item style shows the same text resource in all three slots.
            case PANEL_HEADER_FOOTER_THREE_ITEM:
                textViewLeft.setText(mTextResourceId);
                textViewCenter.setText(mTextResourceId);
                textViewRight.setText(mTextResourceId);
                textViewLeft.setVisibility(View.VISIBLE);
                textViewCenter.setVisibility(View.VISIBLE);
                textViewRight.setVisibility(View.VISIBLE);
                break;
            // The remaining styles are listed so every enum value is handled explicitly; they get
            // colours but no text changes.
            case BAR:
            case PANEL:
            case QAT:
            case PANEL_LARGE_ICON:
            case PANEL_PREVIEW:
            case PANEL_SUBTITLE:
            case PANEL_SMALL_ICON:
            case PANEL_WATERMARK_PRESET_DIAGONAL:
            case PANEL_WATERMARK_PRESET_HORIZONTAL:
                break;
        }
    }

    /**
     * Only stores the flag; it takes effect the next time setHeaderFooterBackgroundSelector runs,
     * which happens at creation or in onUiModeChanged.
     */
    public final void isHeader(boolean isHeader) {
        mIsHeader = isHeader;
    }

    @Override
    public void onLocaleChanged() {
        // Reloads the visible label from mTextResourceId first, so it picks up the strings of the
        // new locale.
        updateTextResource();

        switch(mRibbonControlStyle){
            case QAT:
            case BAR:
            case PANEL:
            case PANEL_SMALL_ICON:
                // Only these styles refresh the accessibility description, which matches the
                // styles that set it in createRibbonControl (PANEL_SMALL_ICON included).
                if(mRibbonControlView != null && mContext != null && mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(mContext.getString(mTextResourceId));
                }
                break;
            case PANEL_LARGE_ICON:
            case PANEL_SUBTITLE:
            case PANEL_PREVIEW:
            case PANEL_HEADER_FOOTER_THREE_ITEM:
            case PANEL_HEADER_FOOTER_ONE_ITEM_LEFT:
            case PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT:
            case PANEL_HEADER_FOOTER_ONE_ITEM_CENTER:
            case PANEL_WATERMARK_PRESET_DIAGONAL:
            case PANEL_WATERMARK_PRESET_HORIZONTAL:
                break;
        }
    }

    /**
     * Reapplies theme-dependent resources to the already inflated view without inflating it again,
     * looking views up by the same ids that createRibbonControl used for each style. Most branches
     * call findViewById without a null check, so this must not run before createRibbonControl. -1
     * as the background id means the background is left alone.
     */
    @Override
    public void onUiModeChanged() {
        int backgroundResourceId = -1;
        AppCompatImageView iconView = null;
        AppCompatTextView textView = null;
        boolean useSmallIcon = true;
        switch (mRibbonControlStyle) {
            case BAR:
                // initDocumentButton has to return the same answer as it did at creation;
                // otherwise the ids looked up here do not exist in the inflated layout, and
                // findViewById returns null.
                boolean isDocumentButton = initDocumentButton();
                if(!isDocumentButton) {
                    backgroundResourceId = R.drawable.ribbon_control_background_selector;
                    iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonIcon);
                    textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonText);
                } else {
                    // The document button's background is a colour resource, which is also loaded
                    // through DrawableLoader below.
                    backgroundResourceId = R.color.ribbon_category_tab_document_button_background;
                    textView =  mRibbonControlView.findViewById(R.ResourceIds.ribbon_document_button_text);
                    useSmallIcon = false;
                }
                break;
            case PANEL:
                backgroundResourceId = R.drawable.ribbon_control_panel_background_selector;
                iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelButtonIcon);
                textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelButtonText);
                useSmallIcon = false;
                break;
            case PANEL_SUBTITLE:
                backgroundResourceId = R.drawable.ribbon_control_panel_background_selector;
                textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_button_subtitle_text);

                AppCompatTextView subTextView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_button_subtitle_sub_text);
                if(subTextView != null) {
                    subTextView.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_button_subscribe_text_color_selector, null));
                }

                useSmallIcon = false;
                break;
            case PANEL_SMALL_ICON:
                backgroundResourceId = R.drawable.ribbon_control_background_selector;
                iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_button_small_icon);
                useSmallIcon = false;
                break;
            case PANEL_LARGE_ICON:
                backgroundResourceId = R.drawable.ribbon_control_background_selector;
                iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_button_large_icon);
                useSmallIcon = false;
                break;
            case PANEL_HEADER_FOOTER_ONE_ITEM_LEFT:
            case PANEL_HEADER_FOOTER_ONE_ITEM_CENTER:
            case PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT:
            case PANEL_HEADER_FOOTER_THREE_ITEM:
                // Header/footer styles rebuild their nine-patch background and text colours
                // themselves, so backgroundResourceId stays -1 for them.
                setHeaderFooterBackgroundSelector();
                setHeaderFooterText();
                break;
            case PANEL_PREVIEW:
                setHeaderFooterBackgroundSelector();
                break;
            case PANEL_WATERMARK_PRESET_DIAGONAL:
            case PANEL_WATERMARK_PRESET_HORIZONTAL:
                backgroundResourceId = R.drawable.ribbon_control_background_selector;
                // The preset text view is used without a null check, so the watermark preset
                // layout must contain this id.
                AppCompatTextView previewText = mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_watermark_preset_item_text);
                previewText.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_panel_watermark_preset_item_color_selector, null));
                break;
            case QAT:
                backgroundResourceId = R.drawable.ribbon_control_background_selector;
                iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonIcon);
                break;
        }

        if(backgroundResourceId != -1) {
            mRibbonControlView.setBackground(DrawableLoader.getDrawable(mContext, backgroundResourceId));
        }

        // Only icons set from a resource id are refreshed here; useSmallIcon stays true only for a
        // non-document BAR button and for QAT.
        if(iconView != null && mIconResourceId != -1){
            setIconSelector(iconView, mIconResourceId, useSmallIcon);
        }

        if(textView != null) {
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_control_text_color_selector, null));
        }
    }

    public final void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Only stores the id; it is applied the next time createRibbonControl runs. It clears
     * mSubtitleText so the two sources never conflict.
     */
    public final void setSubtitleResource(int subtitleResourceId) {
        mSubtitleText = null;
        mSubtitleResourceId = subtitleResourceId;
    }

    /**
     * Clears any subtitle resource id and, when the view already exists and the style is
     * PANEL_SUBTITLE, writes the text straight into the sub-text view.
     */
    public final void setSubtitleText(String subtitleText) {
        mSubtitleText = subtitleText;
        mSubtitleResourceId = -1;
        if(mRibbonControlView != null) {
            AppCompatTextView subTextView = null;
            switch (mRibbonControlStyle) {
                case PANEL_SUBTITLE:
                    subTextView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_button_subtitle_sub_text);
                    break;
                case QAT:
                case BAR:
                case PANEL:
                case PANEL_SMALL_ICON:
                case PANEL_LARGE_ICON:
                case PANEL_HEADER_FOOTER_THREE_ITEM:
                case PANEL_HEADER_FOOTER_ONE_ITEM_LEFT:
                case PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT:
                case PANEL_HEADER_FOOTER_ONE_ITEM_CENTER:
                case PANEL_PREVIEW:
                case PANEL_WATERMARK_PRESET_DIAGONAL:
                case PANEL_WATERMARK_PRESET_HORIZONTAL:
                    break;
            }

            if(subTextView != null) {
                subTextView.setText(mSubtitleText);
            }
        }
    }

    /**
     * After the base class handles the text, the live label is updated only for BAR and PANEL;
     * other styles show the new text only if their view is created again.
     */
    @Override
    public final void setText(String text) {
        super.setText(text);

        if(mRibbonControlView != null) {
            AppCompatTextView textView = null;

            switch(mRibbonControlStyle) {
                case BAR:
                    textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonText);
                    break;
                case PANEL:
                    textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelButtonText);
                    break;
                case QAT:
                case PANEL_SUBTITLE:
                case PANEL_SMALL_ICON:
                case PANEL_LARGE_ICON:
                case PANEL_HEADER_FOOTER_THREE_ITEM:
                case PANEL_HEADER_FOOTER_ONE_ITEM_LEFT:
                case PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT:
                case PANEL_HEADER_FOOTER_ONE_ITEM_CENTER:
                case PANEL_PREVIEW:
                case PANEL_WATERMARK_PRESET_DIAGONAL:
                case PANEL_WATERMARK_PRESET_HORIZONTAL:
                    break;
            }

            if(textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * Only stores the drawable; updateIconDrawable shows it, and only while mIconResourceId is -1.
     */
    public final void setIconDrawable(Drawable imageViewDrawable) {
        mImageViewDrawable = imageViewDrawable;
    }

    /**
     * Only read when a PANEL button is created, so it must be set before createRibbonControl.
     */
    public final void setTextCenterAlign(boolean isCenter) {
        mIsCenter = isCenter;
    }

    public final void setUiCommand(boolean isUiCommand) {
        mIsUiCommand = isUiCommand;
    }

    /**
     * Creates the RibbonControl
     *
     * @param context Context
     * @param parent Panel
     * @param commandListener CommandListener
     * @return RibbonControl View
     */
    @Override
    public final View createRibbonControl(Context context, ViewGroup parent, CommandListener commandListener) {
        // The branches below inflate with mContext but read strings through the context parameter,
        // so both must refer to a usable context.
        super.createRibbonControl(context, parent, commandListener);

        AppCompatImageView iconView = null;
        AppCompatTextView textView = null;
        boolean useSmallIcon = true;
        // Each style inflates its own layout with attachToRoot false, so the view takes its layout
        // params from parent but is not added to it; the caller receives the view to attach.
        // iconView and textView collect the views that the shared steps after the switch fill in.
        switch (mRibbonControlStyle) {
            case BAR:
                boolean isDocumentButton = initDocumentButton();
                if(!isDocumentButton) {
                    mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_button, parent, false);
                    iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonIcon);
                    textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonText);
                    if(mTextResourceId != -1) {
                        mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                    }
                } else {
                    mRibbonControlView =  LayoutInflater.from(mContext).inflate(R.layout.ribbon_document_button, parent, false);
                    textView =  mRibbonControlView.findViewById(R.ResourceIds.ribbon_document_button_text);
                }
                break;
            case PANEL:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_button, parent, false);
                iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelButtonIcon);
                textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelButtonText);

                // A PANEL button with only an icon becomes icon-only. A centred one with only text
                // gets centred bold text. A button with both keeps the default layout.
                if(mIconResourceId != -1 && mTextResourceId == -1) {
                    changeRibbonControlIconPanel(iconView, textView);
                } else if(mIconResourceId == -1 && mTextResourceId != -1 && mIsCenter){
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                }

                if(mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }

                useSmallIcon = false;
                break;
            case PANEL_SUBTITLE:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_button_subtitle, parent, false);
                textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_button_subtitle_text);

                AppCompatTextView subTextView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_button_subtitle_sub_text);
                // A subtitle resource wins over plain subtitle text; if neither is set, null text
                // is passed and the sub-text shows empty.
                if(mSubtitleResourceId != -1) {
                    subTextView.setText(mSubtitleResourceId);
                } else {
                    subTextView.setText(mSubtitleText);
                }

                useSmallIcon = false;
                break;
            case PANEL_SMALL_ICON:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_button_small_icon, parent, false);
                // The layout root is itself the image view. The icon is set here with the
                // small-icon flag true, and iconView stays null, so the shared icon step after the
                // switch does not override it.
                AppCompatImageView smallIconView = (AppCompatImageView) mRibbonControlView;
                if(mIconResourceId != -1) {
                    setIconSelector(smallIconView, mIconResourceId, true);
                }
                if(mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                useSmallIcon = false;
                break;
            case PANEL_LARGE_ICON:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_button_large_icon, parent, false);
                AppCompatImageView largeIconView = (AppCompatImageView) mRibbonControlView;
                if(mIconResourceId != -1) {
                    setIconSelector(largeIconView, mIconResourceId, true);
                }
                useSmallIcon = false;
                break;
            case PANEL_HEADER_FOOTER_ONE_ITEM_LEFT:
            case PANEL_HEADER_FOOTER_ONE_ITEM_CENTER:
            case PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT:
            case PANEL_HEADER_FOOTER_THREE_ITEM:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_header_footer_item, parent, false);
                setHeaderFooterBackgroundSelector();
                setHeaderFooterText();
                break;
            case PANEL_WATERMARK_PRESET_DIAGONAL:
            case PANEL_WATERMARK_PRESET_HORIZONTAL:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_watermark_preset_item, parent, false);
                textView = mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_watermark_preset_item_text);

                if(mRibbonControlStyle == RibbonControlStyle.PANEL_WATERMARK_PRESET_DIAGONAL) {
                    // The diagonal preset turns its label by -45 degrees, which is
                    // counter-clockwise; the horizontal preset keeps it level.
                    textView.setRotation(-45);
                }
                break;
            case PANEL_PREVIEW:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_button_preview, parent, false);
                // The preview icon is looked up by the ribbonPanelButtonIcon id inside the preview
                // layout, so that layout has to use that id for updateIconDrawable to find it.
                updateIconDrawable();
                setHeaderFooterBackgroundSelector();
                break;
            case QAT:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_button, parent, false);
                iconView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonIcon);
                if(mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                break;
            // A style not listed returns null before any listener or text is set up.
            default:
                return null;
        }

        // Listener priority: an explicit listener, then initOnClickListener, then the default
        // handler. The hook's result is cached in mOnClickListener, so a later call to
        // createRibbonControl does not ask it again.
        if(mOnClickListener == null) {
            mOnClickListener = initOnClickListener();
        }

        if(mOnClickListener == null){
            mRibbonControlView.setOnClickListener((view) -> {
                // The default handler passes true, so the command runs before the panel is hidden.
                onDefaultRibbonControlViewClick(true);
            });
        }else {
            mRibbonControlView.setOnClickListener(mOnClickListener);
        }

        // Without an icon resource the icon view is GONE, so it takes no space; a drawable from
        // setIconDrawable is not applied on this path.
        if(iconView != null) {
            if(mIconResourceId != -1) {
                setIconSelector(iconView, mIconResourceId, useSmallIcon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        // A text resource id wins over mText. mShowLabel decides visibility, so an icon-only PANEL
        // button, for which the flag was cleared above, hides its label.
        if(textView != null) {
            if (mTextResourceId != -1) {
                textView.setText(mTextResourceId);
            } else {
                textView.setText(mText);
            }

            if (mShowLabel) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        return mRibbonControlView;
    }

    /**
     * Can be called after creation to swap the icon: a resource id wins over mImageViewDrawable,
     * and with neither set the icon view is hidden. It does nothing before inflation or when the
     * layout lacks ribbonPanelButtonIcon.
     */
    public void updateIconDrawable() {
        if(mRibbonControlView == null) {
            return;
        }

        AppCompatImageView iconView = mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelButtonIcon);

        if(iconView == null) {
            return;
        }

        if(mIconResourceId != -1) {
            setIconSelector(iconView, mIconResourceId, false);

        } else if(mImageViewDrawable != null) {
            iconView.setVisibility(View.VISIBLE);
            setIconSelector(iconView, mImageViewDrawable, false);

        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the label from mTextResourceId for BAR, PANEL and the watermark presets. It returns
     * early when there is no view or no resource id, so text set through setText is never
     * overwritten here.
     */
    public void updateTextResource() {

        if(mRibbonControlView == null || mTextResourceId == -1) {
            return;
        }

        TextView textView;
        switch(mRibbonControlStyle) {
            case BAR:
                // The document-button hook decides which text id exists in the BAR layout,
                // mirroring the choice made at creation.
                boolean isDocumentButton = initDocumentButton();
                if(isDocumentButton) {
                    textView = mRibbonControlView.findViewById(R.ResourceIds.ribbon_document_button_text);
                } else {
                    textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonButtonText);
                }
                break;
            case PANEL:
                textView = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelButtonText);
                break;
            case PANEL_WATERMARK_PRESET_DIAGONAL:
            case PANEL_WATERMARK_PRESET_HORIZONTAL:
                textView = mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_watermark_preset_item_text);
                break;
            default:
                return;
        }

        textView.setText(mTextResourceId);
    }

    /**
     * Dismisses any open drop-down and notifies the click listener, then runs the command exactly
     * once. With runOnCommand true the order is command then panel hide; with false it is panel
     * hide then command, so the command sees the panel already closed. The panel is hidden only
     * for UI commands.
     */
    public void onDefaultRibbonControlViewClick(boolean runOnCommand) {

        if(mDropDownDismissListener != null) {
            mDropDownDismissListener.onDismissRibbonDropDown();
        }

        if(mRibbonControlClickListener != null) {
            mRibbonControlClickListener.onRibbonControlClick();
        }

        if(runOnCommand) {
            runOnCommand();
        }

        if(mIsUiCommand && mPanelStateChangeListener != null) {
            mPanelStateChangeListener.hideRibbonPanel();
        }

        if(!runOnCommand) {
            runOnCommand();
        }

    }

    /**
     * Hooks for subclasses: true switches BAR buttons to the document-button layout, and a
     * non-null listener replaces the default click handling.
     */
    public boolean initDocumentButton() {
        return false;
    }

    public View.OnClickListener initOnClickListener() {
        return null;
    }

}
