/*
 * Places a quick scroll view in the document layout and keeps its scroll bar state in step with
 * drawing. Each drawScrollBar call asks the editor state's inset strategy for a draw type, using
 * pendingFlags as the mode. For any type other than 1, it marks the rectangles changed, records
 * the type as the page mode and restarts a repeating 50 ms timer task. It then refreshes position
 * info, draws each child the same way and resets pendingFlags to 65535 for the next pass.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.privenex.office.BranoVexOpenInfoInterface$OpenInfoInterface;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * Adds a quick scroll view to the document view layout and, on each draw,
 * updates the scroll bar state, starts a 50 ms update timer and draws its children.
 *
 * @see InfoTagSnackBar
 * @see DelayedPostTask
 */
public final class OverlayCanvas implements EmptyMarkerInterface2 {

    public final Activity activity;
    public final BranoVexOpenInfoInterface$OpenInfoInterface openInfo;
    public final ArrayList<EmptyMarkerInterface2> children;
    public QuickScrollView scrollView;

    /** State updated during drawing. */
    public InfoTagSnackBar editorState;

    /** Scroll bar rectangle holder. */
    public final RectHolder scrollRects;

    /** Update timer. */
    public Timer timer;

    /** Mode passed to the inset strategy; reset to 65535 after each draw. */
    public int pendingFlags;

    public final Handler handler = new Handler();

    public OverlayCanvas(Activity activity, BranoVexOpenInfoInterface$OpenInfoInterface openInfo) {
        this.activity = activity;
        this.openInfo = openInfo;
        this.children = new ArrayList<EmptyMarkerInterface2>();
        QuickScrollView qsv = new QuickScrollView(activity);
        this.scrollView = qsv;
        RelativeLayout parent = (RelativeLayout) activity.findViewById(R.id.docViewLayout);
        // The scroll view is as wide as its own scroll width and as tall as the parent (-1). Rules
        // 10 and 11 pin it to the parent's top and right edges, and the margin is applied to the
        // top, right and bottom only.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(qsv.getScrollWidth(), -1);
        params.addRule(10);
        params.addRule(11);
        int margin = (int) activity.getResources().getDimension(R.dimen.common_quick_scroll_margin);
        params.bottomMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        parent.addView(qsv, params);
        this.scrollRects = new RectHolder();
    }

    /**
     * Updates the scroll bar state, then draws the children.
     */
    public final void drawScrollBar(Canvas canvas) {
        if (this.editorState != null) {
            InfoTagSnackBar editorState = this.editorState;
            int mode = this.pendingFlags;
            int sBarDrawType = editorState.insetStrategy.resolveInset(mode);
            // Type 1 leaves the timer and rectangles untouched. Any other type cancels the running
            // timer, and a new one is created below.
            if (sBarDrawType != 1) {
                Timer timerRef = this.timer;
                if (timerRef != null) {
                    timerRef.cancel();
                    this.timer = null;
                }
                this.scrollRects.changed = true;
                InfoTagSnackBar editorState2 = this.editorState;
                editorState2.pageMode = sBarDrawType;
                // Inside this branch the type is never 1, so the offset is reset to -1 only when
                // the state is marked dirty. The flag is then cleared so the reset happens once.
                if (sBarDrawType == 1 || editorState2.dirty) {
                    editorState2.snackBar.setPositionOffset(-1);
                    editorState2.dirty = false;
                }
                if (this.timer == null) {
                    Timer timerRef2 = new Timer();
                    this.timer = timerRef2;
                    try {
                        // Runs the task at once and then every 50 ms, passing the current time as
                        // its start. schedule throws IllegalStateException if the timer is already
                        // cancelled; that exception is logged, not rethrown.
                        timerRef2.schedule(new DelayedPostTask(this, System.currentTimeMillis()), 0L, 50L);
                    } catch (IllegalStateException e) {
                        CMLog.trace(e.getStackTrace());
                    }
                }
            }
        }
        this.editorState.updatePositionInfo();
        Iterator<EmptyMarkerInterface2> it = this.children.iterator();
        while (it.hasNext()) {
            OverlayCanvas child = (OverlayCanvas) it.next();
            child.drawScrollBar(canvas);
        }
        this.pendingFlags = 65535;
    }
}
