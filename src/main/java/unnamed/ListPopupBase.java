/*
 * Base for a list popup attached to an anchor view. bindAnchor stores the anchor and the listener
 * and makes a click on the anchor call showPopup. showPopup hides the soft keyboard, builds the
 * PopupWindow and its RecyclerView the first time, and shows the popup below the anchor.
 * Subclasses supply the rows through createItems, and the adapter receives this object.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;

public abstract class ListPopupBase {
    public SaveAsTypeAdapter adapter;
    public PopupWindow popupWindow;
    public final Context context;
    public View contentView;
    public RecyclerView recyclerView;
    public StringCallback listener;
    public View anchorView;

    public ListPopupBase(Context context) {
        this.context = context;
    }

    /**
     * Called only when the popup is first built, so later calls to showPopup reuse the same items.
     */
    public abstract ArrayList createItems();

    public final void showPopup(View focusView, View clickedView) {
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        View anchor = this.anchorView;
        // Before bindAnchor has run there is no anchor, so the call stops after hiding the
        // keyboard.
        if (anchor == null) {
            return;
        }
        // The popup is built on first show and reused afterwards
        if (this.popupWindow == null) {
            View inflated = LayoutInflater.from(this.context).inflate(R.layout.popupwindow_save_as, null, false);
            this.contentView = inflated;
            this.recyclerView = (RecyclerView) inflated.findViewById(R.id.recyclerView);
            SaveAsTypeAdapter adapter = new SaveAsTypeAdapter(this, createItems());
            this.adapter = adapter;
            this.recyclerView.setAdapter(adapter);
            // -2 is WRAP_CONTENT for both width and height, so the popup takes the size of its
            // content.
            this.popupWindow = new PopupWindow(this.contentView, -2, -2);
            // A focusable, outside-touchable window with a background is dismissed by touches
            // outside it. ColorDrawable(0) gives it a transparent background.
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        PopupWindow popupWindow = this.popupWindow;
        int right = rect.right;
        int width = this.contentView.getWidth();
        View contentView;
        int offset;
        // Align the popup's right edge (minus its padding) with the anchor's right edge
        if (width == 0) {
            // Before the first layout the width is 0, so the view is measured with unspecified
            // specs to get a usable width.
            this.contentView.measure(0, 0);
            contentView = this.contentView;
            offset = contentView.getMeasuredWidth() - contentView.getPaddingRight();
        } else {
            contentView = this.contentView;
            offset = contentView.getWidth() - contentView.getPaddingRight();
        }
        // Gravity 0 makes x and y absolute window positions. For example, an anchor right edge of
        // 1000, a width of 400 and a right padding of 20 give an offset of 380, so x is 620 and y
        // is the anchor's bottom.
        popupWindow.showAtLocation(anchor, 0, right - offset, rect.bottom);
    }

    public final void bindAnchor(View anchorView, StringCallback listener, View hideView) {
        this.listener = listener;
        this.anchorView = anchorView;
        // The lambda captures hideView, whose window token is used to hide the keyboard each time
        // the anchor is clicked.
        anchorView.setOnClickListener(clicked -> showPopup(hideView, clicked));
    }
}
