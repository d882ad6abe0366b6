/*
 * Fills and positions a SpellSuggestionPopup when run. It clears earlier suggestions, copies
 * candidates into the popup's suggestions array and builds one styled Button per suggestion in
 * contentLayout. It then sizes the popup from the measured layout plus the scrollView padding.
 * Next it places the popup beside, below or above the touched word inside the anchor's visible
 * area and shows it. Finally it schedules dismissTask on the popup's handler for ten seconds
 * later. Every step reads and writes the popup's fields directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.branovex.R;
import com.privenex.util.Utils;

public final class PopupLayoutTask implements Runnable {
    public final SpellSuggestionPopup owner;

    public PopupLayoutTask(SpellSuggestionPopup owner) {
        this.owner = owner;
    }

   @Override
    public final void run() {
        this.owner.clearSuggestions();
        Rect touchRect = this.owner.touchBounds;
        Rect visibleRect = new Rect();
        Point offset = new Point();
        // emptyRect starts as a copy of the touched word's bounds and is clamped below, while
        // touchBounds itself is left unchanged.
        this.owner.emptyRect.set(touchRect);
        // When the anchor has no visible area, positioning falls back to a fixed 480 by 800 box.
        boolean visible = this.owner.anchor.getGlobalVisibleRect(visibleRect, offset);
        Rect bounds = this.owner.bounds;
        if(visible)
        {
            bounds.set(visibleRect);
        }
        else
        {
            bounds.set(0, 0, 480, 800);
        }
        String[] candidates = this.owner.candidates;
        if(candidates != null)
        {
            for(String s : candidates)
            {
                // Candidates after the limit are still iterated but dropped, so suggestions and
                // suggestionViews each need room for 15 entries.
                int count = this.owner.count;
                // at most 15 suggestions are kept
                if(count != 15)
                {
                    this.owner.suggestions[count] = s;
                    this.owner.count = count + 1;
                }
            }
        }

        if (this.owner.count != 0) {
            if (this.owner.count != 0) {
                Context context = this.owner.anchor.getContext();
                // Sizes are converted from dp so the buttons keep the same physical size across
                // densities.
                int minWidth = Utils.dipToPixel(context, 137.5F);
                int horizontalPadding = Utils.dipToPixel(context, 10.0F);

                for (int i = 0; i < this.owner.count; i++) {
                    String s = this.owner.suggestions[i];
                    Button button = new Button(this.owner.activity);
                    this.owner.suggestionViews[i] = button;
                    button.setText(s);
                    button.setTextSize(2, 14.0F);
                    button.setEnabled(true);
                    button.setBackgroundColor(this.owner.activity.getResources().getColor(R.color.custom_dialog_content_bg_color));
                    button.setTextColor(this.owner.activity.getResources().getColor(R.color.gray03));
                    button.setSingleLine();
                    button.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    button.setMinimumWidth(minWidth);
                    int buttonHeight = Utils.dipToPixel(context, 42.5F);
                    // -1 is MATCH_PARENT, so every button spans the layout width at a fixed 42.5
                    // dp height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, buttonHeight);
                    button.setLayoutParams(params);
                    button.setClickable(true);
                    // 19 is Gravity.LEFT combined with CENTER_VERTICAL, so the text sits at the
                    // left and is vertically centered.
                    button.setGravity(19);
                    View.OnClickListener clickListener = new PopupItemClickListener(owner);
                    button.setOnClickListener(clickListener);
                    this.owner.contentLayout.addView(button);
                }

                // Measure specs of 0 are UNSPECIFIED, which yields the layout's natural size; the
                // scroll view's padding is then added to it.
                this.owner.contentLayout.measure(0, 0);
                int popupWidth = this.owner.contentLayout.getMeasuredWidth();
                int popupHeight = this.owner.contentLayout.getMeasuredHeight();
                popupHeight += this.owner.scrollView.getPaddingTop();
                popupHeight += this.owner.scrollView.getPaddingBottom();
                popupWidth += this.owner.scrollView.getPaddingLeft();
                popupWidth += this.owner.scrollView.getPaddingRight();
                this.owner.setHeight(popupHeight);
                this.owner.setWidth(popupWidth);
                Point location = new Point();
                int boundsWidth = bounds.width();
                int boundsHeight = bounds.height();
                int boundsTop = bounds.top;
                int boundsBottom = bounds.bottom;
                // A zero-size bounds box skips positioning and leaves location at 0,0.
                if (boundsWidth != 0 || boundsHeight != 0) {
                    int width = this.owner.getWidth();
                    int height = this.owner.getHeight();
                    // A popup taller than the bounds is shrunk to two pixels less than their
                    // height; bounds 800 high and a popup 900 high give 798.
                    if (height > boundsHeight) {
                        height = boundsHeight - 2;
                        this.owner.setHeight(height);
                    }

                    // Top and bottom are clamped to the bounds, but left and right are clamped to
                    // 0 and to the bounds width, so x is measured from zero.
                    int top = this.owner.emptyRect.top;
                    if (top < boundsTop) {
                        this.owner.emptyRect.top = boundsTop;
                        top = boundsTop;
                    }

                    int left = this.owner.emptyRect.left;
                    if (left < 0) {
                        this.owner.emptyRect.left = 0;
                        left = 0;
                    }

                    int bottom = this.owner.emptyRect.bottom;
                    if (bottom > boundsBottom) {
                        this.owner.emptyRect.bottom = boundsBottom;
                        bottom = boundsBottom;
                    }

                    int right = this.owner.emptyRect.right;
                    if (right > boundsWidth) {
                        this.owner.emptyRect.right = boundsWidth;
                        right = boundsWidth;
                    }

                    // Placement tries right of the word with a 10 px gap, then left, then below,
                    // then above. With a bounds width of 480, a word ending at x 300 and a popup
                    // 150 wide, x is 310, and 460 fits, so the popup goes right.
                    int centerX = (right + left) / 2;
                    int x = right + 10;
                    int y = top;
                    if (x + width <= boundsWidth) {
                        // fits to the right of the word
                        if (y + height > boundsBottom) {
                            y = boundsBottom - height;
                        }
                    } else if (width + 10 > left) {
                        // no room on either side: place below, above or overlapping
                        int below = bottom + 10;
                        if (below + height <= boundsBottom) {
                            x = centerX - width / 2;
                            y = below;
                        } else if (top - height - 10 >= boundsTop) {
                            x = centerX - width / 2;
                            y = top - 10 - height;
                        } else {
                            x = centerX - width / 2;
                            int topAligned = boundsTop + height;
                            int topOverlap = topAligned - top;
                            y = boundsBottom - height;
                            if (bottom - y > topOverlap) {
                                y = topAligned;
                            }
                        }
                    } else {
                        // fits to the left of the word
                        x = left - 10 - width;
                        if (y + height > boundsBottom) {
                            y = boundsBottom - height;
                        }
                    }

                    // The final x is clamped into 0 to boundsWidth; a popup 200 wide centered over
                    // a word whose center is 50 gives x of -50, which becomes 0.
                    if (x < 0) {
                        x = 0;
                    } else if (x + width > boundsWidth) {
                        x = boundsWidth - width;
                    }

                    location.x = x;
                    location.y = y;
                }

                // Gravity 0 places the popup's top-left corner at location.
                this.owner.showAtLocation(this.owner.anchor, 0, location.x, location.y);
                // Each run pushes the auto-dismiss back to ten seconds from now; the task is
                // created once and reused afterwards.
                if (this.owner.dismissTask == null) {
                    this.owner.dismissTask = new DismissRunnable(this.owner);
                    this.owner.handler.postDelayed(this.owner.dismissTask, 10000L);
                } else {
                    this.owner.handler.removeCallbacks(this.owner.dismissTask);
                    this.owner.handler.postDelayed(this.owner.dismissTask, 10000L);
                }
            }

            this.owner.scrollView.setVisibility(View.VISIBLE);
        }
    }
}
