/*
 * Vertical spinner made of a prev button, a next button and a WheelScrollVertical that hosts a
 * WheelViewVertical drawing numbers. Call init first to inflate the layout and wire the listeners,
 * then setItems to fill the wheel with consecutive integers. Selections are made by value: each
 * setSelection variant clamps the value to minIndex..maxIndex and looks up its list index, and the
 * float variants multiply by 10 because float data is stored as tenths. When scrolling settles,
 * ScrollEndRunnable calls sendMessage, which posts the selected value to the handler unless a
 * programmatic selection cleared sendMessageEnabled.
 */
package com.privenex.branovex.common;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.ArrayList;

import androidx.appcompat.content.res.AppCompatResources;
import unnamed.AnimationCategoryResolver;
import unnamed.ControllerHolder;
import unnamed.DelegatingKeyListener;
import unnamed.KeyEventListener;
import unnamed.LogHelper2;

public class WheelButtonVertical extends LinearLayout implements android.view.View.OnLongClickListener, android.view.View.OnClickListener, VideoViewListener, KeyEventListener {
    /**
     * Number of items one prev/next click moves; both constructors fix it at 1.
     */
    public final int stepSize;
    /**
     * setItems sets this to 1; onSizeChanged resolves it through AnimationCategoryResolver to
     * choose integer or float reselection.
     */
    public int scrollMode;
    public WheelScrollVertical scrollView;
    public AppCompatImageView prevButton;
    public AppCompatImageView nextButton;
    public final DelegatingKeyListener keyListener;
    /**
     * List index of the selected value, found by setItems; it keeps its old value if that value
     * was never reached.
     */
    public int selectedIndex;
    /**
     * Message.what code on every message sendMessage posts.
     */
    public int messageWhat;
    /**
     * Receives selection messages; init sets it to null, so nothing is sent until a caller assigns
     * one.
     */
    public Handler handler;
    /**
     * Number of rows the wheel shows; init sets it to 3.
     */
    public int visibleItemCount;
    /**
     * setItems passes this to the wheel as selectedTextSize; init sets it to 21 dp in pixels.
     */
    public int itemTextSize;
    /**
     * setItems passes this to the wheel as normalTextSize, not as spacing; init sets it to 16 dp
     * in pixels.
     */
    public int itemSpacing;
    public WheelViewVertical wheelView;
    /**
     * Lower bound that every setSelection variant clamps incoming values to; maxIndex is the upper
     * bound.
     */
    public int minIndex;
    public int maxIndex;
    /**
     * One-shot suppression flag. Programmatic selections clear it, so the next sendMessage is
     * skipped and sets it back to true. Clicks and long presses set it to true directly.
     */
    public boolean sendMessageEnabled;
    public Context context;

    /**
     * Only forwards the style to the wheel. It must come after init, because wheelView is null
     * before that, and before setItems, which reads the style to pick the selected text colour.
     */
    public void setStyleType(GUIStyleInfo.StyleType styleType) {
        wheelView.setStyleType(styleType);
    }

    /**
     * Both constructors create a ControllerHolder for this view and keep its helper as the key
     * listener that init attaches to the child views.
     */
    public WheelButtonVertical(Context context) {
        super(context);
        GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
        this.context = context;
        this.stepSize = 1;
        this.sendMessageEnabled = true;
        ControllerHolder holder = new ControllerHolder(this);
        this.keyListener = holder.helper;

    }

    public WheelButtonVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
        this.context = context;
        this.stepSize = 1;
        this.sendMessageEnabled = true;
        ControllerHolder holder = new ControllerHolder(this);
        this.keyListener = holder.helper;
    }

    /**
     * Requires init to have run, since the child views are null before that.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.prevButton.setEnabled(enabled);
        this.nextButton.setEnabled(enabled);
        this.scrollView.setEnabled(enabled);
    }

    /**
     * Must run before any method that touches the child views. It inflates wheel_button_vertical
     * into this layout and looks up the prev, next, scroll and wheel views by id.
     */
    public final void init(FragmentActivity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.wheel_button_vertical, this, true);
        prevButton = this.findViewById(R.id.sb_prev);
        nextButton = this.findViewById(R.id.sb_next);
        scrollView = (WheelScrollVertical) this.findViewById(R.id.sb_gallery);
        wheelView = (WheelViewVertical) this.findViewById(R.id.wheel_view);
        // The shared key listener is attached to the scroll view and the next button only; the
        // prev button gets none.
        scrollView.setOnKeyListener(keyListener);

        setBackground(AppCompatResources.getDrawable(context, R.drawable.bg_common_spin_control));
        this.itemTextSize = Utils.dipToPixel(context, 21.0F);
        this.itemSpacing = Utils.dipToPixel(context, 16.0F);
        this.visibleItemCount = 3;
        this.handler = null;
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.nextButton.setOnLongClickListener(this);
        this.prevButton.setOnLongClickListener(this);
        this.nextButton.setOnKeyListener(keyListener);
    }

    /**
     * Called by ScrollEndRunnable with the wheel's current index once scrolling settles. If a
     * programmatic selection cleared the flag, this call is swallowed and the flag re-armed, so
     * only that one settle stays silent.
     */
    public final void sendMessage(int position) {
        LogHelper2.appendAndLog(new StringBuilder("sendMessage called....... "), sendMessageEnabled, "#####");
        if (!this.sendMessageEnabled) {
            this.sendMessageEnabled = true;
        } else {
            if (this.handler != null) {
                Message message = Message.obtain();
                message.what = this.messageWhat;
                // arg1 carries the item value, not its index; for float data that value is ten
                // times the displayed number.
                message.arg1 = (Integer) this.scrollView.getView().items.get(position);
                this.handler.sendMessage(message);
                // Buttons are refreshed only after a real send, not when the call is suppressed or
                // no handler is set.
                this.updateButtonState();
            }
        }
    }

    /**
     * A value missing from the list gives index -1, which the scroll view clamps to 0. Example:
     * with min 5, max 20 and items 5..20, setSelection(30) clamps to 20 and selects index 15.
     */
    public void setSelection(int value) {
        if (value < this.minIndex) {
            value = this.minIndex;
        }

        if (value > this.maxIndex) {
            value = this.maxIndex;
        }

        value = this.scrollView.getView().items.indexOf(value);
        CMLog.d("#####", "m_bSendMsg ..false....... ");
        this.sendMessageEnabled = false;
        this.scrollView.setSelectionDirect(value);
        this.updateButtons(value);
    }

    /**
     * Same clamping and lookup as setSelection, but the buttons are left untouched.
     */
    public void setSelectionDirect(int value) {
        if (value < this.minIndex) {
            value = this.minIndex;
        }

        if (value > this.maxIndex) {
            value = this.maxIndex;
        }

        value = this.scrollView.getView().items.indexOf(value);
        this.sendMessageEnabled = false;
        this.scrollView.setSelectionDirect(value);
    }

    /**
     * The clamp compares against minIndex and maxIndex before the value is scaled.
     */
    public void setSelection(float value) {
        if (value < (float) this.minIndex) {
            value = (float) this.minIndex;
        }

        if (value > (float) this.maxIndex) {
            value = (float) this.maxIndex;
        }

        // Float data is stored as tenths, so 2.5 looks up 25. The int cast truncates, so 2.56 also
        // looks up 25.
        value *= 10.0F;
        int position = this.scrollView.getView().items.indexOf((int) value);
        CMLog.d("#####", "m_bSendMsg ..false....... ");
        this.sendMessageEnabled = false;
        this.scrollView.setSelectionDirect(position);
        this.updateButtons(position);
    }

    /**
     * Float counterpart of setSelectionDirect: it scales by 10 the same way and updates no
     * buttons.
     */
    public void setSelectionDirect(float value) {
        if (value < (float) this.minIndex) {
            value = (float) this.minIndex;
        }

        if (value > (float) this.maxIndex) {
            value = (float) this.maxIndex;
        }

        value *= 10.0F;
        int position = this.scrollView.getView().items.indexOf((int) value);
        CMLog.d("#####", "m_bSendMsg ..false....... ");
        this.sendMessageEnabled = false;
        this.scrollView.setSelectionDirect(position);
    }

    /**
     * Disables prev at index 0 or next at the last index, and re-enables both only for a middle
     * index. With a single item, index 0 disables only prev. Nothing changes while this control is
     * disabled.
     */
    public final void updateButtons(int position) {
        if (this.isEnabled()) {
            if (position == 0) {
                this.prevButton.setEnabled(false);
            } else if (position == this.scrollView.getMaxDataIndex()) {
                this.nextButton.setEnabled(false);
            } else {
                if (!this.prevButton.isEnabled()) {
                    this.prevButton.setEnabled(true);
                }

                if (!this.nextButton.isEnabled()) {
                    this.nextButton.setEnabled(true);
                }

            }
        }
    }

    /**
     * Unlike updateButtons, this sets both buttons every time from the wheel's current position,
     * after clearing their pressed state, and it ignores whether the control is enabled.
     */
    public final void updateButtonState() {
        prevButton.setPressed(false);
        nextButton.setPressed(false);
        int selectedPosition = this.scrollView.getSelectedItemPosition();
        if (selectedPosition == 0) {
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else {
            int maxDataIndex = this.scrollView.getMaxDataIndex();
            if (selectedPosition == maxDataIndex) {
                prevButton.setEnabled(true);
                nextButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Builds the list min, min+1, … and stops after count entries or once a value passes max,
     * whichever comes first. Example: min 1, max 5, count 10 and selected value 3 give [1..5] with
     * selectedIndex 2.
     */
    public final void setItems(int min, int max, int count, int extra, int selectedValue) {
        int selectedItemTextSize = this.itemTextSize;
        int itemSpacing = this.itemSpacing;
        int visibleCount = this.visibleItemCount;
        this.scrollMode = 1;
        this.minIndex = min;
        this.maxIndex = max;
        ArrayList<Integer> values = new ArrayList<>();

        for (int i = 0; i < count; ++i) {
            int index = i + min;
            // This check runs before the max test, so a selected value of max+1 sets selectedIndex
            // to the list size; the scroll view later clamps that to the last index.
            if (index == selectedValue) {
                this.selectedIndex = i;
            }

            if (index > max) {
                break;
            }

            values.add(index);
        }

        // Set up the wheel view inside the scroll view with the item values and paint
        WheelScrollVertical scroll = this.scrollView;
        getContext();
        // Links the wheel and the scroll view to each other; ScrollHeightRunnable, onDraw and all
        // position lookups go through these references.
        WheelViewVertical wheel = (WheelViewVertical) scroll.findViewById(R.id.wheel_view);
        scroll.wheelView = wheel;
        wheel.visibleCount = visibleCount;
        wheel.scrollView = scroll;
        wheel.items = values;
        wheel.dataCount = values.size();
        // -1 means no position until the setCurrentPosition calls below.
        wheel.currentPosition = -1;
        // Lists built here are always drawn as plain integers, never as tenths.
        wheel.useIntegerFormat = true;
        int spinTextColorRes = GUIStyleInfo.getSpinTextColorRes(wheel.styleType);
        wheel.selectedColor = wheel.getContext().getResources().getColor(spinTextColorRes);
        wheel.normalColor = wheel.getContext().getResources().getColor(R.color.gray03);
        (wheel.paint = new Paint()).setStyle(Paint.Style.FILL);
        wheel.paint.setAntiAlias(true);
        wheel.selectedTextSize = selectedItemTextSize;
        wheel.normalTextSize = itemSpacing;
        scrollView.setOnItemScrollListener(this);
        scrollView.getView().setCurrentPosition(selectedIndex);
        // Clearing the flag makes the settle after the jump below skip one sendMessage.
        this.sendMessageEnabled = false;
        scrollView.getView().setCurrentPosition(this.selectedIndex);
        // If the scroll view has no height yet, this only stores pendingPosition, which
        // SelectionRestoreRunnable applies after the size change.
        scrollView.setSelectionDirect(this.selectedIndex);
        updateButtons(this.selectedIndex);
    }

    /**
     * Converts stored tenths back to display units, so item 25 returns 2.5; a negative position,
     * meaning nothing is selected, returns 0.
     */
    public Float getFloatData() {
        int selectedPosition = this.scrollView.getSelectedItemPosition();
        if (selectedPosition < 0) {
            return 0.0F;
        } else {
            int value = (Integer) ((ArrayList) scrollView.getView().items).get(selectedPosition);
            return (float) value / 10.0F;
        }
    }

    /**
     * Returns the raw stored value at the current position, or 0 when nothing is selected.
     */
    public int getIntData() {
        int selectedPosition = this.scrollView.getSelectedItemPosition();
        return selectedPosition < 0 ? 0 : ((Integer) ((ArrayList) scrollView.getView().items).get(selectedPosition));
    }

    /**
     * Re-arms sendMessage so the settle after this user step is reported.
     */
    @Override
    public void onClick(View view) {
        this.sendMessageEnabled = true;
        int i = view.getId();
        if (i == R.id.sb_prev) {
            WheelScrollVertical scroll = this.scrollView;
            int step = this.stepSize;
            // Steps back one item, clamped at 0. The position is stored before scrolling, so
            // updateButtonState and the later sendMessage see the new index.
            int position = scroll.wheelView.getCurrentPosition() - step;
            if (position < 0) {
                position = 0;
            }
            // At either end nothing scrolls, so no settle and no message follow.
            if (position != scroll.wheelView.getCurrentPosition()) {
                scroll.wheelView.setCurrentPosition(position);
                scroll.scrollToPosition(position, true);
            }
        } else if (i == R.id.sb_next) {
            WheelScrollVertical scroll = this.scrollView;
            int step = this.stepSize;
            int position = scroll.wheelView.getCurrentPosition() + step;
            if (position > scroll.wheelView.getDataCount() - 1) {
                position = scroll.wheelView.getDataCount() - 1;
            }
            if (position != scroll.wheelView.getCurrentPosition()) {
                scroll.wheelView.setCurrentPosition(position);
                scroll.scrollToPosition(position, true);
            }
        }
        // Buttons are refreshed at once rather than when the animation ends.
        this.updateButtonState();
    }

    /**
     * Key events on the scroll view are never consumed. On the next button, a key-down with code
     * 22 (KeyEvent.KEYCODE_DPAD_RIGHT) is consumed and every other event passes through.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (this.scrollView != null && this.scrollView == view) {
            keyEvent.getAction();
            return false;
        } else if (this.nextButton != null && this.nextButton == view) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                return false;
            } else {
                switch (keyCode) {
                    case 22:
                        return true;
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    /**
     * A long press jumps to the first or last item with an animated scroll. Returning true keeps
     * the normal click from firing as well.
     */
    @Override
    public boolean onLongClick(View view) {
        this.sendMessageEnabled = true;
        int id = view.getId();
        if (id == R.id.sb_prev) {
            scrollView.scrollToStart();
        } else if (id == R.id.sb_next) {
            scrollView.scrollToEnd();
        }
        updateButtonState();
        return true;
    }

    /**
     * After a resize it waits 200 ms, reads the current value inside the delayed task and
     * re-applies it, so the offset matches the new item height. setSelection clears
     * sendMessageEnabled, so this reselection posts no message.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scrollView != null && scrollView.getView() != null) {
            this.prevButton.setPressed(false);
            this.nextButton.setPressed(false);
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(() -> {
                // For float data the value round-trips: stored 25 reads as 2.5 and looks up 25
                // again. A resolver result other than 0, 1 or 2 does nothing.
                switch (AnimationCategoryResolver.resolve(WheelButtonVertical.this.scrollMode)) {
                    case 0:
                        setSelection(WheelButtonVertical.this.getIntData());
                        break;
                    case 1:
                        setSelection(WheelButtonVertical.this.getFloatData().floatValue());
                        break;
                    case 2:
                        setSelection(WheelButtonVertical.this.getFloatData().floatValue());
                        break;
                }
            }, 200L);

        }
    }
}
