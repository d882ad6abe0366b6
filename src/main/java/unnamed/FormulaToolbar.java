/*
 * Drives a two-row formula key bar of twenty buttons found in a given layout. setKeyLayout writes
 * one of three label sets onto whichever row shifted selects: digits, arithmetic and separator
 * symbols, or further symbols with True and False. It uses setButtonLabel for both text and size.
 * All buttons share one click listener, and the two containers and every button share one touch
 * listener. A GestureDetector with long press turned off is built over a fling listener.
 * setButtonsClickable switches both rows at once.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.privenex.branovex.R;

public final class FormulaToolbar {
    /**
     * Value the constructor hands to setKeyLayout. setKeyLayout maps it through
     * EffectTypes.ordinalOf, so it is not itself the switch case number.
     */
    public int layoutMode;
    /**
     * Chooses the row that receives labels: false writes to the toolbarButton row, true writes to
     * the nextButton row.
     */
    public boolean shifted;
    public final AnimationStateListener controller;
    public final Context context;
    public final RelativeLayout root;
    public final StringCallback2 listener;

    /**
     * Both containers get the same touch listener as the buttons, so touches that land between
     * buttons are also seen.
     */
    public final LinearLayout topContainer;
    public final LinearLayout nextContainer;

    /**
     * Default row, labeled by setKeyLayout while shifted is false.
     */
    public final Button toolbarButton01;
    public final Button toolbarButton02;
    public final Button toolbarButton03;
    public final Button toolbarButton04;
    public final Button toolbarButton05;
    public final Button toolbarButton06;
    public final Button toolbarButton07;
    public final Button toolbarButton08;
    public final Button toolbarButton09;
    public final Button toolbarButton10;

    /**
     * Second row, labeled by setKeyLayout while shifted is true. Each nextButtonNN sits at the
     * same position in its row as toolbarButtonNN.
     */
    public final Button nextButton01;
    public final Button nextButton02;
    public final Button nextButton03;
    public final Button nextButton04;
    public final Button nextButton05;
    public final Button nextButton06;
    public final Button nextButton07;
    public final Button nextButton08;
    public final Button nextButton09;
    public final Button nextButton10;

    /**
     * Gesture recognizer over flingListener. Long press is turned off in the constructor, so
     * holding a button reports no long press to flingListener.
     */
    public final GestureDetector gestureDetector;

    /**
     * context must be a FragmentActivity, and root must contain all twenty-two ids looked up
     * below. findViewById returns null for a missing id, and the listener setup below would then
     * throw NullPointerException.
     */
    public FormulaToolbar(final FragmentActivity context, final RelativeLayout root, final StringCallback2 listener) {
        this.layoutMode = 2;
        this.shifted = false;
        // The listener objects are built first, and each one receives this toolbar. Only
        // controller is kept in a field; the others are held only by the views or the detector
        // they are given to.
        final EditorTouchListener touchListener = new EditorTouchListener(this);
        final SheetFlingListener flingListener = new SheetFlingListener(this);
        this.controller = new AnimationStateListener(this);
        final FunctionButtonClickListener buttonClickListener = new FunctionButtonClickListener(this);

        this.context = (Context)context;
        this.root = root;
        this.listener = listener;
        // The casts assume these ids name LinearLayouts and Buttons respectively; a view of a
        // different type throws ClassCastException here.
        this.topContainer = (LinearLayout)root.findViewById(R.ResourceIds.fx_btn_container);
        this.nextContainer = (LinearLayout)root.findViewById(R.ResourceIds.fx_btn_container_next);
        this.toolbarButton01 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_01);
        this.toolbarButton02 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_02);
        this.toolbarButton03 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_03);
        this.toolbarButton04 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_04);
        this.toolbarButton05 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_05);
        this.toolbarButton06 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_06);
        this.toolbarButton07 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_07);
        this.toolbarButton08 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_08);
        this.toolbarButton09 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_09);
        this.toolbarButton10 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_10);
        this.nextButton01 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_01);
        this.nextButton02 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_02);
        this.nextButton03 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_03);
        this.nextButton04 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_04);
        this.nextButton05 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_05);
        this.nextButton06 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_06);
        this.nextButton07 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_07);
        this.nextButton08 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_08);
        this.nextButton09 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_09);
        this.nextButton10 = (Button)root.findViewById(R.ResourceIds.fx_toolbar_btn_next_10);
        // Labels are applied before any listener is attached, so the default row already has
        // labels before the first click can arrive.
        this.setKeyLayout(this.layoutMode);
        this.gestureDetector = new GestureDetector((Context)context, (GestureDetector.OnGestureListener)flingListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        // The same click listener instance is set on all twenty buttons, so a change to its click
        // behavior affects every button.
        this.toolbarButton01.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton02.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton03.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton04.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton05.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton06.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton07.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton08.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton09.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.toolbarButton10.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton01.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton02.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton03.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton04.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton05.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton06.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton07.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton08.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton09.setOnClickListener((View.OnClickListener)buttonClickListener);
        this.nextButton10.setOnClickListener((View.OnClickListener)buttonClickListener);
        // The touch listener is set on the two containers and on every button. On Android, a touch
        // listener that consumes an event keeps that event from reaching the view's own click
        // handling.
        this.topContainer.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextContainer.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton01.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton02.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton03.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton04.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton05.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton06.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton07.setOnTouchListener((View.OnTouchListener)touchListener);

        this.toolbarButton08.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton09.setOnTouchListener((View.OnTouchListener)touchListener);
        this.toolbarButton10.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton01.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton02.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton03.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton04.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton05.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton06.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton07.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton08.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton09.setOnTouchListener((View.OnTouchListener)touchListener);
        this.nextButton10.setOnTouchListener((View.OnTouchListener)touchListener);
    }

    // Labels the active button row (top or next) with the selected key set
    public final void setKeyLayout(final int keyLayout) {
        Button button = null;
        // Any other ordinal result matches no case and leaves every label as it was.
        switch (EffectTypes.ordinalOf(keyLayout)) {
            // Digits 1 to 9, then 0, across positions 01 to 10, all at the normal text size.
            case 0: {
                // Each position picks its row from shifted at call time; the row not chosen keeps
                // whatever labels it had.
                final Button button2 = this.shifted ? this.nextButton01 : this.toolbarButton01;
                this.setButtonLabel(button2, "1", true);
                final Button button3 = this.shifted ? this.nextButton02 : this.toolbarButton02;
                this.setButtonLabel(button3, "2", true);
                final Button button4 = this.shifted ? this.nextButton03 : this.toolbarButton03;
                this.setButtonLabel(button4, "3", true);
                final Button button5 = this.shifted ? this.nextButton04 : this.toolbarButton04;
                this.setButtonLabel(button5, "4", true);
                final Button button6 = this.shifted ? this.nextButton05 : this.toolbarButton05;
                this.setButtonLabel(button6, "5", true);
                final Button button7 = this.shifted ? this.nextButton06 : this.toolbarButton06;
                this.setButtonLabel(button7, "6", true);
                final Button button8 = this.shifted ? this.nextButton07 : this.toolbarButton07;
                this.setButtonLabel(button8, "7", true);
                final Button button9 = this.shifted ? this.nextButton08 : this.toolbarButton08;
                this.setButtonLabel(button9, "8", true);
                final Button button10 = this.shifted ? this.nextButton09 : this.toolbarButton09;
                this.setButtonLabel(button10, "9", true);
                final Button button11 = this.shifted ? this.nextButton10 : this.toolbarButton10;
                this.setButtonLabel(button11, "0", true);
                break;
            }
            // Arithmetic signs, the decimal point, list separators and parentheses, all at the
            // special text size.
            case 1: {
                // Example: with shifted true, "=" is written to nextButton01, while
                // toolbarButton01 keeps its previous text.
                final Button button12 = this.shifted ? this.nextButton01 : this.toolbarButton01;
                this.setButtonLabel(button12, "=", false);
                final Button button13 = this.shifted ? this.nextButton02 : this.toolbarButton02;
                this.setButtonLabel(button13, "+", false);
                final Button button14 = this.shifted ? this.nextButton03 : this.toolbarButton03;
                this.setButtonLabel(button14, "-", false);
                final Button button15 = this.shifted ? this.nextButton04 : this.toolbarButton04;
                this.setButtonLabel(button15, "*", false);
                final Button button16 = this.shifted ? this.nextButton05 : this.toolbarButton05;
                this.setButtonLabel(button16, "/", false);
                final Button button17 = this.shifted ? this.nextButton06 : this.toolbarButton06;
                this.setButtonLabel(button17, ".", false);
                final Button button18 = this.shifted ? this.nextButton07 : this.toolbarButton07;
                this.setButtonLabel(button18, ",", false);
                final Button button19 = this.shifted ? this.nextButton08 : this.toolbarButton08;
                this.setButtonLabel(button19, ";", false);
                final Button button20 = this.shifted ? this.nextButton09 : this.toolbarButton09;
                this.setButtonLabel(button20, "(", false);
                final Button button21 = this.shifted ? this.nextButton10 : this.toolbarButton10;
                this.setButtonLabel(button21, ")", false);
                break;
            }
            // Symbols use the special size, while the words True and False at positions 05 and 06
            // use the normal size.
            case 2: {
                final Button button22 = this.shifted ? this.nextButton01 : this.toolbarButton01;
                this.setButtonLabel(button22, "&", false);
                final Button button23 = this.shifted ? this.nextButton02 : this.toolbarButton02;
                this.setButtonLabel(button23, "^", false);
                final Button button24 = this.shifted ? this.nextButton03 : this.toolbarButton03;
                this.setButtonLabel(button24, "%", false);
                final Button button25 = this.shifted ? this.nextButton04 : this.toolbarButton04;
                this.setButtonLabel(button25, ":", false);
                final Button button26 = this.shifted ? this.nextButton05 : this.toolbarButton05;
                this.setButtonLabel(button26, "True", true);
                final Button button27 = this.shifted ? this.nextButton06 : this.toolbarButton06;
                this.setButtonLabel(button27, "False", true);
                final Button button28 = this.shifted ? this.nextButton07 : this.toolbarButton07;
                this.setButtonLabel(button28, "<", false);
                final Button button29 = this.shifted ? this.nextButton08 : this.toolbarButton08;
                this.setButtonLabel(button29, ">", false);
                final Button button30 = this.shifted ? this.nextButton09 : this.toolbarButton09;
                this.setButtonLabel(button30, "{", false);
                button = (this.shifted ? this.nextButton10 : this.toolbarButton10);
                this.setButtonLabel(button, "}", false);
                break;
            }
        }
    }

    /**
     * b selects the normal text size dimension when true and the special one when false.
     */
    public final void setButtonLabel(final Button button, final String text, final boolean b) {
        button.setText((CharSequence)text);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size read from resources is applied
        // as is, with no second scaling.
        button.setTextSize(0, (float)this.context.getResources().getDimensionPixelSize(b ? R.dimen.sheet_fx_tool_bar_normal_text_size : R.dimen.sheet_fx_tool_bar_special_text_size));
    }

    /**
     * Applies to both rows whatever the value of shifted, so buttons in the row that is not
     * currently being labeled change too.
     */
    public final void setButtonsClickable(final boolean b) {
        this.toolbarButton01.setClickable(b);
        // Clearing the pressed state keeps a button from staying highlighted when its clickability
        // changes during a touch.
        this.toolbarButton01.setPressed(false);
        this.toolbarButton02.setClickable(b);
        this.toolbarButton02.setPressed(false);
        this.toolbarButton03.setClickable(b);
        this.toolbarButton03.setPressed(false);
        this.toolbarButton04.setClickable(b);
        this.toolbarButton04.setPressed(false);
        this.toolbarButton05.setClickable(b);
        this.toolbarButton05.setPressed(false);
        this.toolbarButton06.setClickable(b);
        this.toolbarButton06.setPressed(false);
        this.toolbarButton07.setClickable(b);
        this.toolbarButton07.setPressed(false);
        this.toolbarButton08.setClickable(b);
        this.toolbarButton08.setPressed(false);
        this.toolbarButton09.setClickable(b);
        this.toolbarButton09.setPressed(false);
        this.toolbarButton10.setClickable(b);
        this.toolbarButton10.setPressed(false);
        this.nextButton01.setClickable(b);
        this.nextButton01.setPressed(false);
        this.nextButton02.setClickable(b);
        this.nextButton02.setPressed(false);
        this.nextButton03.setClickable(b);
        this.nextButton03.setPressed(false);
        this.nextButton04.setClickable(b);
        this.nextButton04.setPressed(false);
        this.nextButton05.setClickable(b);
        this.nextButton05.setPressed(false);
        this.nextButton06.setClickable(b);
        this.nextButton06.setPressed(false);
        this.nextButton07.setClickable(b);
        this.nextButton07.setPressed(false);
        this.nextButton08.setClickable(b);
        this.nextButton08.setPressed(false);
        this.nextButton09.setClickable(b);
        this.nextButton09.setPressed(false);
        this.nextButton10.setClickable(b);
        this.nextButton10.setPressed(false);
    }
}
