/*
 * Shows spell-check replacement candidates for a misspelled word in a non-focusable popup. The
 * popup's touch handling and content building are delegated to DismissOnTouchListener,
 * DismissRunnable and PopupLayoutTask. showAt stores the word and candidates, closes any visible
 * popup, and queues the layout task on the main handler after 300 ms, keeping at most one pending.
 * replaceWord and dismiss both empty the content before the window closes, so the next show starts
 * from an empty layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

public final class SpellSuggestionPopup extends PopupWindow {
    public final Rect emptyRect;
    public String[] suggestions;
    /**
     * Fixed at 15 slots, as is suggestions.
     */
    public final View[] suggestionViews;
    public Activity      activity        = null;
    public EvInterface   evInterface     = null;
    public View          anchor          = null;
    public Rect          bounds          = new Rect(0, 0, 0, 0);
    public LinearLayout  root            = null;
    public LinearLayout  contentLayout   = null;
    public ScrollView    scrollView      = null;
    /**
     * Reset to 0 whenever the content is cleared.
     */
    public int           count           = 0;
    public Handler       handler         = null;
    public String[]      candidates      = null;
    public String        word;
    public DismissRunnable dismissTask   = null;
    public PopupLayoutTask showTask     = null;
    public final Rect    touchBounds     = new Rect();

    public SpellSuggestionPopup(FragmentActivity activity, PhDocViewInfo docInfo, View anchorView) {
        super(activity);
        this.suggestions = new String[15];
        this.suggestionViews = new View[15];
        this.emptyRect = new Rect(0, 0, 0, 0);
        // The Handler is bound to the looper of the constructing thread, so the show and dismiss
        // tasks run there.
        this.handler = new Handler();
        docInfo.getDocType();
        this.activity = activity;
        this.evInterface = EvInterface.getInterface();
        this.setOutsideTouchable(true);
        // Not focusable, so the window does not take key focus from the document; outside touches
        // still reach the window.
        this.setFocusable(false);
        this.anchor = anchorView;
        anchorView.getContext();

        this.scrollView = new ScrollView(this.activity);
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.root = new LinearLayout(this.activity);
        this.root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        DismissOnTouchListener dismissListener = new DismissOnTouchListener(this);
        // Touches on the full-size root layout go to the dismiss listener, which holds a reference
        // to this popup.
        this.root.setOnTouchListener(dismissListener);

        // The layout nests as root, then the rounded scroll view, then the vertical content list
        // that receives the suggestion rows.
        this.scrollView.addView(this.contentLayout);
        this.scrollView.setBackgroundResource(R.drawable.inline_round_shape);

        this.setOutsideTouchable(true);

        this.root.addView(this.scrollView);
        this.setContentView(this.root);
        // A null background leaves only the scroll view's rounded shape visible.
        this.setBackgroundDrawable(null);
    }
    public final void clearSuggestions() {
        this.emptyRect.bottom = 0;
        this.emptyRect.top = 0;
        this.emptyRect.right = 0;
        this.emptyRect.left = 0;
        this.count = 0;
        // Removes every suggestion row, so rows from earlier calls never pile up.
        this.contentLayout.removeAllViews();
        return;
    }

    public final void showAt(Rect bounds, String word, String[] candidates) {
        // Does nothing if there is no anchor or activity, so the stored word and candidates stay
        // unchanged.
        if (this.anchor != null && this.activity != null) {
            this.candidates = candidates;
            this.word = word;
            if (this.isShowing()) {
                if (this.showTask != null) {
                    this.handler.removeCallbacks(this.showTask);
                }

                if (this.dismissTask != null) {
                    this.handler.removeCallbacks(this.dismissTask);
                }

                this.clearSuggestions();
                // super.dismiss() skips this class's override, so the content is cleared
                // explicitly just before it.
                super.dismiss();
            }

            // The task object is created once and reused; before it is reposted its earlier
            // callbacks are removed, so quick repeated calls leave one show at 300 ms after the
            // last call.
            if (this.showTask == null) {
                this.showTask = new PopupLayoutTask(this);
                this.handler.postDelayed(this.showTask, 300L);
            } else {
                this.handler.removeCallbacks(this.showTask);
                if (this.dismissTask != null) {
                    this.handler.removeCallbacks(this.dismissTask);
                }

                this.handler.postDelayed(this.showTask, 300L);
            }
            // The touch region is updated on every call that passes the anchor check, even while
            // the show is still pending.
            this.touchBounds.set(bounds);
        }
    }
    public final void replaceWord(String replacement) {
        // The engine receives the word stored by the last showAt together with the chosen
        // replacement.
        this.evInterface.IReplaceWrongSpell(this.word, replacement);
        this.clearSuggestions();
        this.clearSuggestions();
        super.dismiss();
        return;
    }
    @Override
    public final void dismiss() {
        // Clearing first means a later show never sees stale rows, whoever triggered the
        // dismissal.
        this.clearSuggestions();
        super.dismiss();
    }
}
