/*
 * Turns numeric document codes into one of five style kinds and gives each kind its colors,
 * themes, action-bar background, and icon state drawable. Callers first map a document code with
 * one of the two converters, then pass the resulting StyleType to the other helpers. Any code
 * without a case of its own falls to eCOMMON, which uses the Word colors and themes.
 */
package com.privenex.common.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.privenex.branovex.R;

public class GUIStyleInfo {

    /**
     * Each constant carries an int from getInt, and convertDocTypeToStyleType maps each of those
     * ints back to its own constant: 2, 3, 5 and 9 by their cases, and 4 through the default.
     */
    public enum StyleType {
        eCOMMON(4),
        eSheet(2),
        eSlide(3),
        ePDF(5),
        eImage(9);

        private final int docType;

        StyleType(int docType) {
            this.docType = docType;
        }

        public int getInt() {
            return docType;
        }
    }

    // Maps a numeric document type to its style.
    public static StyleType convertDocTypeToStyleType(int docType) {
        // Several codes share a style; for example, 2, 16, 19 and 20 all give eSheet, and an
        // unlisted code such as 7 gives eCOMMON.
        switch (docType) {
            case 2:
            case 16:
            case 19:
            case 20:
                return StyleType.eSheet;
            case 3:
            case 21:
            case 22:
                return StyleType.eSlide;
            case 5:
                return StyleType.ePDF;
            case 9:
                return StyleType.eImage;
            default:
                return StyleType.eCOMMON;
        }
    }

    // Maps a numeric document extension type to its style.
    public static StyleType convertDocExtensionTypeToStyleType(int docType) {
        // This table uses different numbers from convertDocTypeToStyleType: here 3 gives eSheet
        // and 5 gives eSlide, while 15 alone gives ePDF.
        switch (docType) {
            case 3:
            case 4:
            case 9:
            case 10:
            case 30:
                return StyleType.eSheet;
            case 5:
            case 6:
            case 11:
            case 12:
            case 31:
                return StyleType.eSlide;
            case 15:
                return StyleType.ePDF;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 34:
            case 35:
                return StyleType.eImage;
            default:
                return StyleType.eCOMMON;
        }
    }

    /**
     * eImage has no case, so it gets gray03 from the default, the same as getSpinTextPressColorRes
     * gives gray03_alpha30 for it.
     */
    public static int getSpinTextColorRes(StyleType styleType) {
        int colorRes;
        switch (styleType) {
            case eCOMMON:
                colorRes = R.color.word;
                break;
            case eSheet:
                colorRes = R.color.sheet;
                break;
            case eSlide:
                colorRes = R.color.slide;
                break;
            case ePDF:
                colorRes = R.color.pdf;
                break;
            default:
                colorRes = R.color.gray03;
        }
        return colorRes;
    }

    public static int getSpinTextPressColorRes(StyleType styleType) {
        int colorRes;
        switch (styleType) {
            case eCOMMON:
                colorRes = R.color.word_alpha30;
                break;
            case eSheet:
                colorRes = R.color.sheet_alpha30;
                break;
            case eSlide:
                colorRes = R.color.slide_alpha30;
                break;
            case ePDF:
                colorRes = R.color.pdf_alpha30;
                break;
            default:
                colorRes = R.color.gray03_alpha30;
        }
        return colorRes;
    }

    /**
     * Context.setTheme affects only resources resolved and views inflated after the call, so it
     * has to run before the layout is built.
     */
    public static void setTheme(Context context, StyleType styleType) {
        switch (styleType) {
            case eCOMMON:
                context.setTheme(R.style.OfficeTheme_Word);
                break;
            case eSheet:
                context.setTheme(R.style.OfficeTheme_Sheet);
                break;
            case eSlide:
                context.setTheme(R.style.OfficeTheme_Slide);
                break;
            case ePDF:
                context.setTheme(R.style.OfficeTheme_Pdf);
                break;
            case eImage:
                context.setTheme(R.style.OfficeTheme_Image);
                break;
            default:
                context.setTheme(R.style.OfficeTheme_Word);
                break;
        }
    }

    /**
     * Only the sheet and slide styles get their own app theme; eCOMMON, ePDF and eImage all use
     * the Word app theme.
     */
    public static void setAppTheme(Context context, StyleType styleType) {

        switch (styleType) {
            case eSheet:
                context.setTheme(R.style.PolarisAppTheme_Sheet);
                break;
            case eSlide:
                context.setTheme(R.style.PolarisAppTheme_Slide);
                break;
            default:
                context.setTheme(R.style.PolarisAppTheme_Word);
                break;
        }
    }

    public static int getActionBarBGSelector(StyleType styleType) {

        // Because of this initial value, a StyleType without a case would still get the common
        // background; all five constants currently have a case.
        int nResId = R.color.actionbar_background_color_common;

        switch (styleType) {
            case eCOMMON:
                nResId = R.color.actionbar_background_color_common;
                break;
            case eSheet:
                nResId = R.color.actionbar_background_color_sheet;
                break;
            case eSlide:
                nResId = R.color.actionbar_background_color_slide;
                break;
            case ePDF:
                nResId = R.color.actionbar_background_color_pdf;
                break;
            case eImage:
                nResId = R.color.actionbar_background_color_image;
        }

        return nResId;
    }

    /**
     * Returns the resource as is if it is already a StateListDrawable; otherwise it must be a
     * BitmapDrawable, or the cast below throws ClassCastException.
     */
    public static StateListDrawable getEnableStateDrawable(Context context, int resId) {

        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable instanceof StateListDrawable) {
            return (StateListDrawable) drawable;
        }

        // mutate gives each drawable its own state, so the alpha set on the second copy does not
        // dim the first or other users of the same resource.
        BitmapDrawable mainDrawable = (BitmapDrawable) drawable.mutate();
        BitmapDrawable disableDrawable = (BitmapDrawable) context.getResources().getDrawable(resId).mutate();
        // Alpha 76 of 255 is about 30% opacity.
        disableDrawable.setAlpha(76);

        // A StateListDrawable uses the first state set that matches, so disabled and pressed both
        // show the dimmed copy, and the empty set, which matches anything, has to be added last as
        // the fallback.
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, disableDrawable);
        stateDrawable.addState(new int[]{}, mainDrawable);

        return stateDrawable;
    }
}
