/*
 * Owns the function popup and the function guide popup of a sheet editor fragment, along with its
 * function edit field, and hides whichever of the two is showing on request; the guide popup's
 * dismissListener is an OverlayPositioner bound to this controller.
 */
package unnamed;

import android.view.View;

import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.branovex.R;
import com.privenex.branovex.common.ExEditText;

public final class SheetPopupController {

    public final SheetEditorFragment fragment;
    public final ExEditText functionEdit;
    public final FunctionPopup functionPopup;
    public final FunctionGuidePopup suggestionPopup;

    public SheetPopupController(SheetEditorFragment fragment) {
        OverlayPositioner layoutCallback = new OverlayPositioner(this);
        this.fragment = fragment;
        this.functionEdit = (ExEditText) fragment.findViewById(R.id.sheet_function_edit_def);
        this.functionPopup = new FunctionPopup(fragment);
        this.suggestionPopup = new FunctionGuidePopup(fragment);
        this.suggestionPopup.dismissListener = layoutCallback;
    }

    public final void hidePopups() {
        FunctionPopup functionPopup = this.functionPopup;
        if (functionPopup != null) {
            View view = functionPopup.contentView;
            // Visibility 0 is View.VISIBLE, so a popup is hidden only when its view exists and is
            // shown; hidden or unbuilt popups are left alone.
            if (view != null && view.getVisibility() == 0) {
                this.functionPopup.hide();
            }
        }
        FunctionGuidePopup suggestionPopup = this.suggestionPopup;
        if (suggestionPopup != null) {
            View view2 = suggestionPopup.guideView;
            if (view2 != null && view2.getVisibility() == 0) {
                this.suggestionPopup.hide();
            }
        }
    }
}
