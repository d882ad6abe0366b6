/*
 * Holds direct references to the views of one layout. These are a root ConstraintLayout, nine
 * image buttons, twelve buttons, two text views, a second ConstraintLayout, two plain views and
 * five linear layouts. The constructor only stores views the caller has already found, so lookup
 * and null checks happen before construction. getRoot exposes the first ConstraintLayout as the
 * binding's root view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutBinding implements ze.b_2 {

    /**
     * The root returned by getRoot, distinct from constraintLayout2.
     */
    public final ConstraintLayout constraintLayout;

    public final ImageButton imageButton;

    public final ImageButton imageButton2;

    public final Button button;

    public final Button button2;

    public final ImageButton imageButton3;

    public final ImageButton imageButton4;

    public final Button button3;

    public final Button button4;

    public final Button button5;

    public final ImageButton imageButton5;

    public final Button button6;

    public final Button button7;

    public final ImageButton imageButton6;

    public final ImageButton imageButton7;

    public final ImageButton imageButton8;

    public final Button button8;

    public final Button button9;

    public final ImageButton imageButton9;

    public final TextView textView;

    public final Button button10;

    public final Button button11;

    public final Button button12;

    /**
     * A second container kept apart from the root. Only constraintLayout is returned as the
     * binding's root.
     */
    public final ConstraintLayout constraintLayout2;

    public final View view;

    public final View view2;

    public final LinearLayout linearLayout;

    public final LinearLayout linearLayout2;

    public final LinearLayout linearLayout3;

    public final LinearLayout linearLayout4;

    public final LinearLayout linearLayout5;

    public final TextView textView2;

    /**
     * Parameter order matches field order. Swapping two arguments of the same type still compiles
     * but wires the wrong view, so callers must follow this order exactly, 32 views in all.
     */
    public LayoutBinding(ConstraintLayout constraintLayout, ImageButton imageButton, ImageButton imageButton2, Button button, Button button2, ImageButton imageButton3, ImageButton imageButton4, Button button3, Button button4, Button button5, ImageButton imageButton5, Button button6, Button button7, ImageButton imageButton6, ImageButton imageButton7, ImageButton imageButton8, Button button8, Button button9, ImageButton imageButton9, TextView textView, Button button10, Button button11, Button button12, ConstraintLayout constraintLayout2, View view, View view2, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, TextView textView2) {
        // Every field is final and set once here, so a binding never changes which views it refers
        // to and must be rebuilt for a new inflation.
        this.constraintLayout = constraintLayout;
        this.imageButton = imageButton;
        this.imageButton2 = imageButton2;
        this.button = button;
        this.button2 = button2;
        this.imageButton3 = imageButton3;
        this.imageButton4 = imageButton4;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.imageButton5 = imageButton5;
        this.button6 = button6;
        this.button7 = button7;
        this.imageButton6 = imageButton6;
        this.imageButton7 = imageButton7;
        this.imageButton8 = imageButton8;
        this.button8 = button8;
        this.button9 = button9;
        this.imageButton9 = imageButton9;
        this.textView = textView;
        this.button10 = button10;
        this.button11 = button11;
        this.button12 = button12;
        this.constraintLayout2 = constraintLayout2;
        this.view = view;
        this.view2 = view2;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.textView2 = textView2;
    }

    /**
     * Returns the first constructor argument, never constraintLayout2.
     */
    @Override
    public final View getRoot() {
        return this.constraintLayout;
    }
}
