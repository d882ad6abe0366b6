/*
 * Shows a guide to the arguments of the sheet function whose name comes before the first '(' of
 * the formula being typed, with the current argument in bold. The constructor inflates the guide
 * view, adds it to the document layout and hides it. showFormulaGuide looks the name up in two
 * parallel string arrays and counts commas up to the end of the formula field's selection to pick
 * an argument. It then bolds that range of the guide text and moves the view to the cursor's left
 * edge. Whenever hide or showFormulaGuide changes visibility, they notify dismissListener so an
 * overlay can reposition itself.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.branovex.R;

/**
 * Popup that shows the argument guide of the sheet function being typed.
 */
public final class FunctionGuidePopup {

    public final SheetEditorFragment fragment;
    public final TextView guideText;
    /**
     * The two arrays are parallel: the guide for functionNames[i] is functionArgs[i], so both
     * resources must keep the same order and length.
     */
    public final String[] functionNames;
    public final String[] functionArgs;
    public final View guideView;
    /**
     * Called after the view is shown or hidden, if it has been set; it may stay null.
     */
    public OverlayPositioner dismissListener;
    /**
     * Range of guide characters shown in bold; both 0 give an empty span, so nothing is bold.
     */
    public int highlightStart;
    public int highlightEnd;

    /**
     * FunctionGuidePopup
     *
     * @param fragment SheetEditorFragment
     */
    public FunctionGuidePopup (SheetEditorFragment fragment) {
        this.fragment = fragment;
        final FragmentActivity activity = this.fragment.getActivity();
        functionNames = this.fragment.getResources().getStringArray( R.array.sheet_function_all );
        functionArgs = this.fragment.getResources().getStringArray( R.array.sheet_function_all_sub );

        guideView = View.inflate( activity, R.layout.popover_function_guide, null );

        guideText = (TextView)guideView.findViewById( R.id.textview_guide );

        guideText.setOnClickListener( new FunctionGuideClickListener(this) );

        RelativeLayout customRoot;

        customRoot = (RelativeLayout)this.fragment.findViewById( R.id.docViewLayout );

        RelativeLayout.LayoutParams lp;

        lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );

        // Added with WRAP_CONTENT params, which showFormulaGuide later reads back to set
        // leftMargin.
        customRoot.addView( guideView, lp );

        // A freshly inflated view is VISIBLE, so this call switches it to GONE; dismissListener is
        // still null at this point.
        hide();
    }

    /**
     * hide
     *
     */
    public void hide() {
        // Acts only on a visible view, so repeated calls do not notify the listener again.
        if ( guideView != null && guideView.getVisibility() == View.VISIBLE ) {
            guideView.setVisibility( View.GONE );
            if ( dismissListener != null ) {
                dismissListener.updateOverlayPosition();
            }
        }
    }

    /**
     * showFormulaGuide
     *
     * @param formula
     * @param cursor
     */
    public void showFormulaGuide (String formula, Rect cursor) {
        if (guideText != null) {
            // After the '=' is stripped, found and the length checks below are measured on the
            // remaining text.
            if (formula.startsWith("=") == true) {
                formula = formula.substring(1);
            }

            String guide = null;
            int found = formula.indexOf('(');


            // With no '(' there is no complete function name yet: "=SUM" hides the popup, while
            // "=SUM(" goes on.
            if (formula.length() == 0 || found == -1) {
                // popup hide
                hide();
                return;
            }

            // The name is everything before the first '(': "=IF(SUM(" looks up "IF", and
            // "=A1+SUM(" looks up "A1+SUM", which matches nothing and hides the popup.
            String findStr = formula.substring(0, found);


            boolean bGuided = false;
            if (TextUtils.isEmpty(findStr) == true) {
                bGuided = false;
            } else {
                // Case-insensitive linear search in which the first match wins.
                for (int i = 0; i < functionNames.length; i++) {
                    if (functionNames[i].equalsIgnoreCase(findStr)) {
                        bGuided = true;
                        guide = functionArgs[i];
                        break;
                    } else {
                        bGuided = false;
                    }
                }
            }

            if (!bGuided) {
                hide();
                return;
            }

            int [] sel = fragment.onGetFormulaFieldSelection();

            // An argument is bolded only when the selection starts after the '(' and ends inside
            // the text; otherwise the guide is shown with nothing bold.
            if (found < sel[0] && sel[1] <= formula.length()) {
                String str = formula.substring(found, sel[1]);

                // find arg
                int argCount = 0;
                // The number of commas between the '(' and the selection end is the zero-based
                // index of the argument being typed, e.g. "SUM(A1,B" gives 1.
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) == ',') {
                        argCount++;
                    }
                }
                int start = found + 1;
                int end = start;
                boolean foundStart = argCount != 0 ? false : true;
                int commaCount = 0;
                // Guide indexes work like this for a guide such as "SUM(number1,number2,...)" with
                // found = 3. Index 0 keeps start = 4 and stops at the first ',' (11), which bolds
                // "number1". Index 1 sets start to 12 after the first comma and stops at the next
                // ',' (19).
                for (int i = 0; i < guide.length(); i++) {
                    if (guide.charAt(i) == ',') {
                        if (foundStart) {
                            end = i;
                            break;
                        } else {
                            commaCount++;
                            if (commaCount == argCount) {
                                foundStart = true;
                                start = i + 1;
                            }
                        }
                    } else if (foundStart && guide.charAt(i) == ')') {
                        end = i;
                        break;
                    }
                }

                // If the guide has fewer commas than the argument index, nothing is bolded.
                if (commaCount < argCount) {
                    this.highlightStart = 0;
                    this.highlightEnd = 0;
                } else {
                    this.highlightStart = start;
                    this.highlightEnd = end;
                }
            } else {
                this.highlightStart = 0;
                this.highlightEnd = 0;
            }

            // The EDITABLE buffer type lets spans be cleared and set through getEditableText;
            // clearSpans removes the previous bold.
            guideText.setText( guide, TextView.BufferType.EDITABLE );
            guideText.getEditableText().clearSpans();

            StyleSpan span = new StyleSpan( Typeface.BOLD );
            // start can exceed end when a later argument is found but no closing ',' or ')'
            // follows it, since end then keeps its earlier value; the span is skipped in that
            // case.
            if ( highlightStart <= highlightEnd ) {
                guideText.getEditableText().setSpan( span, highlightStart, highlightEnd, 0 );
            }

            // Only the horizontal position follows the cursor; other margins are left as they are.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
            lp.leftMargin = cursor.left;

            guideView.setLayoutParams( lp );

            if ( guideView != null ) {
                guideView.setVisibility( View.VISIBLE );
                if ( dismissListener != null ) {
                    dismissListener.updateOverlayPosition();
                }
            }
        }
    }
}
