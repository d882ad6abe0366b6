package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.clipboard.CopyPasteManager;
import app.di4.AppComponent;
import app.attachment2.InputSourceChecker;
import app.recurrence.WebViewHtmlCopyHelper;

import com.jalvidor.irm.CopyProtectedWebView;

import kotlin.Unit;

import java.util.Map;

/**
 * A WebView representing the content of a single message in a conversation
 */
public class ConversationMessageWebView extends CopyProtectedWebView {

    /**
     * Callback for a message position being selected or cleared.
     */
    public interface PositionListener {

        void onPositionSelected(int position);

        void onPositionCleared(int position);

    }

    /**
     * The data most recently passed to one of the loadData methods.
     */
    @SuppressWarnings("unused")
    @VisibleForTesting
    public String loadedData;

    /**
     * The URL most recently passed to one of the loadUrl methods.
     */
    @SuppressWarnings("unused")
    @VisibleForTesting
    public String loadedUrl;

    /**
     * Index of this message within its conversation, written by setPosition and read by
     * getPosition.
     */
    public int position;
    /**
     * True while a stylus or mouse press is being turned into touchscreen events. While it is set,
     * even finger events take the converted path in onTouchEvent.
     */
    public boolean touchInProgress;

    /**
     * True only between a button press and its release. Only then are hover moves turned into
     * synthetic MOVE events.
     */
    public boolean hovering;
    /**
     * Event time of the last button press. It is used as the down time of every synthetic event in
     * that gesture, so the WebView sees DOWN, MOVE and UP as one gesture.
     */
    public long hoverTime;
    /**
     * Set on each stylus or mouse release so that the next hover enter is consumed once.
     */
    public boolean tapPending;

    // Tracks the last button release to detect double-taps for word selection.
    public long lastHoverExitTime;
    /**
     * Position of the last release. The next press must fall within the double-tap slop of this
     * point.
     */
    public float lastHoverX;
    public float lastHoverY;
    /**
     * Set at a press that is close enough in time and distance to the last release. It is acted on
     * and cleared at the following release.
     */
    public boolean doubleTap;

    public float currX;

    public float currY;

    /**
     * Last recorded finger position. prevX - currX is positive when the finger moves left, which
     * asks whether the content can scroll right.
     */
    public float prevX;

    public float prevY;


    public ConversationMessageWebView(final Context c) {
        super(c);
    }

    @SuppressWarnings("unused")
    public ConversationMessageWebView(final Context c, final AttributeSet attrs) {
        super(c, attrs);
    }

    @SuppressWarnings("unused")
    public ConversationMessageWebView(final Context c, final AttributeSet attrs, final int
            defStyle) {
        super(c, attrs, defStyle);
    }

    /**
     * Remembers the loaded URL.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);

        loadedUrl = url;
    }

    /**
     * Remembers the loaded URL.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);

        loadedUrl = url;
    }

    /**
     * Looked up from the app component on every call rather than cached.
     */
    @VisibleForTesting
    public CopyPasteManager getCopyPasteManager() {
        return ((com.lanrilor.app.AWApplication) AppComponent.get().getContext().getApplicationContext()).getCopyPasteManager();
    }

    /**
     * @return The position of this view in the conversation it belongs to.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Remembers the loaded data.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);

        loadedData = data;
    }

    /**
     * Remembers the loaded data.
     */
    @Override
    public void loadDataWithBaseURL(
            String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);

        loadedData = data;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached there won't be any more touches, so reset all touch and hover state.
        touchInProgress = false;
        hovering = false;
        hoverTime = 0;
        tapPending = false;
        // With this zeroed, the first press after reattaching is measured against time 0.
        lastHoverExitTime = 0;
        lastHoverX = 0;
        lastHoverY = 0;
        doubleTap = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Stylus and mouse button and hover events are turned into synthetic touch events; other
     * generic motion events are passed on to the WebView.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_SCROLL) {
            // Scroll events are only forwarded for stylus or mouse input.
            return InputSourceChecker.isStylusOrMouse(ev) && dispatchGenericMotion(ev);
        }

        // Hover events that handleHoverEvent does not consume, and all events from other sources,
        // reach the WebView's own handling.
        if (InputSourceChecker.isStylusOrMouse(ev) &&
                handleHoverEvent(ev, action)) {
            return true;
        } else {
            return dispatchGenericMotion(ev);
        }
    }

    /**
     * Stylus and mouse touches are passed to the WebView as touchscreen events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // A second pointer ends any stylus or mouse conversion. Clearing touchInProgress makes
        // later single-pointer finger events take the normal path again.
        if (ev.getPointerCount() > 1) {
            // Multi-finger touches are handled by the WebView.
            touchInProgress = false;
            final ViewParent parent = getParent();
            if (parent != null) {
                // Keep the parent from stealing the rest of the gesture.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            return super.onTouchEvent(ev);

        } else if (!InputSourceChecker.isStylusOrMouse(ev) && !touchInProgress) {
            // Normal touch handling only uses the default onTouchEvent method.
            handleTouchScroll(ev);

            // The release calls performClick as well as passing the UP to super, so click
            // listeners and accessibility still see a click.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
            }

            return super.onTouchEvent(ev);

        } else {
            // Converted path: stylus or mouse input, or any single-pointer event while a converted
            // press is in progress.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchInProgress = true;
                    break;
                case MotionEvent.ACTION_UP:
                    touchInProgress = false;
                    // Makes the hover enter that follows this release get consumed.
                    tapPending = true;
                    performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Cancel the tap.
                    touchInProgress = false;
            }

            final ViewParent parent = getParent();
            if (parent != null) {
                // Disallow the conversation view from intercepting a single touch.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            // Dispatch a new event through to super with the same position but a different source.
            final MotionEvent touchEv = MotionEvent.obtain(ev);
            // A copy is changed rather than ev itself, so ev keeps its original source. The copy
            // is recycled once super returns.
            touchEv.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            final boolean result = super.onTouchEvent(touchEv);
            touchEv.recycle();
            return result;
        }
    }

    /**
     * Passes the event to the WebView's own generic motion handling.
     *
     * @param ev Event to pass on.
     * @return Forwarded WebView result.
     */
    @VisibleForTesting
    public boolean dispatchGenericMotion(@NonNull MotionEvent ev) {
        return super.onGenericMotionEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Wraps the requested {@link ActionMode.Callback callback} with copy handling that finishes
     * the action mode once the selection has been copied.
     */
    @VisibleForTesting
    public ActionMode.Callback wrapActionModeCallback(@NonNull ActionMode.Callback callback) {
        // The completion function finishes the action mode through finishActionMode, which copies
        // the selected HTML first.
        return WebViewHtmlCopyHelper.INSTANCE.wrapWithCopyAction(getContext(), callback, (x) -> finishActionMode(x));
    }

    // Selects the word at the given position on the UI thread.
    @VisibleForTesting
    public void selectWordAt(float x, float y) {
        // Posted rather than run at once, so the script runs after the current event, including
        // the synthetic UP, has been handled.
        post(() -> evaluateSelectWord(x, y));
    }

    /**
     * Turns stylus and mouse button presses, releases and moves into synthetic touch events.
     *
     * @return true if the event was consumed.
     */
    public final boolean handleHoverEvent(MotionEvent ev, int action) {
        if (action == MotionEvent.ACTION_BUTTON_PRESS) {
            final long time = ev.getEventTime();
            hovering = true;
            hoverTime = time;
            // A press soon after and close to the last release is a double-tap.
            doubleTap = time - lastHoverExitTime
                    < ViewConfiguration.getDoubleTapTimeout();
            final int slop = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop();
            final float dx = ev.getX() - lastHoverX;
            final float dy = ev.getY() - lastHoverY;
            // Squared distances are compared, so no square root is needed. dx 3 and dy 4 give 25,
            // which passes for a slop of 6 (36). It fails for a slop of 5 (25) because the test is
            // strict.
            doubleTap &= dx * dx + dy * dy < slop * slop;
            final ViewParent parent = getParent();
            if (parent != null) {
                // Disallow the conversation view from intercepting a single touch.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // Send a synthetic DOWN event.
            sendSyntheticTouch(hoverTime, hoverTime, MotionEvent.ACTION_DOWN, ev.getX(),
                    ev.getY());
            return true;
        } else if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
            hovering = false;
            // Time and position of this release become the reference for the next double-tap
            // check.
            lastHoverExitTime = ev.getEventTime();
            lastHoverX = ev.getX();
            lastHoverY = ev.getY();
            tapPending = true;
            // Send a synthetic UP event.
            sendSyntheticTouch(hoverTime, ev.getEventTime(),
                    MotionEvent.ACTION_UP, ev.getX(), ev.getY());
            performClick();
            if (doubleTap) {
                // Cleared so that only this release triggers word selection.
                doubleTap = false;
                // Double-tap: select word at location.
                selectWordAt(ev.getX(), ev.getY());
            }
            return true;
        } else if (action == MotionEvent.ACTION_HOVER_MOVE) {
            // Hover moves without a pressed button return false and reach the WebView as ordinary
            // hover.
            if (hovering) {
                // Send a synthetic MOVE event.
                sendSyntheticTouch(hoverTime, ev.getEventTime(),
                        MotionEvent.ACTION_MOVE, ev.getX(), ev.getY());
                return true;
            }
        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
            // Ignore hover exit events while a button is pressed.
            if (ev.getButtonState() != 0) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_HOVER_ENTER) {
            if (tapPending) {
                // Consume the first hover enter event after a tap.
                tapPending = false;
                return true;
            }
        }
        // Unconsumed actions return false, so onGenericMotionEvent forwards them to the WebView.
        return false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // With the feature flag on, the mode is started through the copy helper with the wrapped
        // callback. Otherwise the callback is used as given.
        if (AppComponent.get().getFeatureFlags().isEnabled("force_signature_direction")) {
            return WebViewHtmlCopyHelper.INSTANCE.startActionModeWithCopy(getCopyPasteManager(), callback, (x) -> wrapActionModeCallback(x),
                    (x) -> createActionMode(type, x));
        } else {
            return startActionModeUnfiltered(callback, type);
        }
    }

    @VisibleForTesting
    public void handleTouchScroll(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                final ViewParent parent = getParent();
                if (parent != null) {
                    // Let the parent intercept only while the content is scrolled to the top.
                    parent.requestDisallowInterceptTouchEvent(getScrollY() > 0);
                }
                // fall through
            case MotionEvent.ACTION_UP:
                // DOWN falls through to here so that the first MOVE measures its delta from the
                // down point.
                prevX = ev.getX();
                prevY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currX = ev.getX();
                currY = ev.getY();

                ViewParent p = getParent();
                // Only claim the horizontal component of the scroll if it's the greater component
                if (p != null && Math.abs(prevX - currX) >= Math.abs(prevY - currY)) {
                    p.requestDisallowInterceptTouchEvent(canScrollHorizontally((int) (prevX - currX)));
                } else if (p != null && Math.abs(prevY - currY) >= Math.abs(prevX - currX)) {
                    // Only claim the vertical component of the scroll if it's the greater component
                    p.requestDisallowInterceptTouchEvent(canScrollVertically((int) (prevY - currY)));
                }
                // Advanced on every MOVE, so each delta covers only the latest step and not the
                // whole gesture.
                prevX = currX;
                prevY = currY;
                break;
        }
    }

    /**
     * Finishes the action mode only from the copy helper's completion callback, after the selected
     * HTML is copied. Returns Unit because it is used as a Kotlin function value.
     */
    public final Unit finishActionMode(ActionMode actionMode) {
        WebViewHtmlCopyHelper.INSTANCE.copySelectedHtml(this, getContext(), () -> {
            actionMode.finish();
            return Unit.INSTANCE;
        });

        return Unit.INSTANCE;
    }

    public final void evaluateSelectWord(float x, float y) {
        // Skipped when the view was detached between the post and the run.
        if (!isAttachedToWindow()) {
            return;
        }

        // x and y are view pixels, and the script divides by devicePixelRatio to get CSS pixels:
        // 300 at ratio 2 becomes 150. The script stops silently when caretRangeFromPoint, a range
        // or a selection is missing, and widens to a word only where expand exists.
        evaluateJavascript(
                "(function(px,py){"
                        + "if(!document.caretRangeFromPoint)return;"
                        + "var r=window.devicePixelRatio||1;"
                        + "var rng=document.caretRangeFromPoint(px/r,py/r);"
                        + "if(!rng)return;"
                        + "if(typeof rng.expand==='function')rng.expand('word');"
                        + "var sel=window.getSelection();"
                        + "if(!sel)return;"
                        + "sel.removeAllRanges();"
                        + "sel.addRange(rng);"
                        + "})(" + x + "," + y + ")",
                null);
    }

    /**
     * Starts the mode unfiltered so that the helper's factory does not route back through
     * startActionMode and the copy helper again.
     */
    public final ActionMode createActionMode(int type, ActionMode.Callback callback) {
        return startActionModeUnfiltered(callback, type);
    }

    /**
     * Send a synthetic touchscreen motion event to this view.
     */
    public final void sendSyntheticTouch(long downTime, long eventTime, int action, float x, float y) {
        // Single pointer, meta state 0, source set to touchscreen. This goes straight to
        // super.onTouchEvent and bypasses this class's onTouchEvent and its stylus and mouse
        // checks.
        final MotionEvent ev =
                MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        ev.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        super.onTouchEvent(ev);
        ev.recycle();
    }

}
