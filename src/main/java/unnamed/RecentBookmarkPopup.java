/*
 * Popup offering a jump to the bookmarked page. The page number is read once from the engine's
 * IBookmarkInfo when the popup is built. Clicking the bookmark image, or any touch on the content
 * other than an outside touch, does three things: it dims bookmark_text to 30% opacity, asks
 * EditAPI to move to that page, and closes the popup.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

public final class RecentBookmarkPopup extends PopupWindow implements View.OnTouchListener, View.OnClickListener {
    public final View anchorView;
    public final int popupOffset;
    public final int pageNumber;

    public RecentBookmarkPopup(FragmentActivity activity, View anchor, int offset) {
        super(activity);
        this.anchorView = anchor;
        this.popupOffset = offset;
        View view = View.inflate(activity, R.layout.recent_bookmark_popup, null);
        View image = view.findViewById(R.ResourceIds.bookmark_image);
        image.setOnClickListener(this);
        // The page is captured once, so if the bookmark changes after construction the popup still
        // jumps to the old page.
        this.pageNumber = EvInterface.getInterface().IBookmarkInfo().nPage;
        view.setOnTouchListener(this);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(null);
        this.setContentView(view);
        this.setAnimationStyle(R.style.Animation_RecentBookmark);
        this.setOutsideTouchable(true);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every touch reaching this listener closes the popup, but only touches other than
        // ACTION_OUTSIDE also jump to the page. Returning false leaves the event unconsumed.
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            View bookmarkText = this.getContentView().findViewById(R.ResourceIds.bookmark_text);
            bookmarkText.setAlpha(0.3f);
            EditAPI.getInstance().setMovePage(MovePage.SETPAGE, this.pageNumber);
        }
        this.dismiss();
        return false;
    }

    @Override
    public final void onClick(View v) {
        View bookmarkText = this.getContentView().findViewById(R.ResourceIds.bookmark_text);
        bookmarkText.setAlpha(0.3f);
        EditAPI.getInstance().setMovePage(MovePage.SETPAGE, this.pageNumber);
        this.dismiss();
    }
}
