/*
 * Shows and edits a PDF note annotation in a reusable Dialog. The annotation item in
 * SharedState.pdfAnnotItem is the shared record that this code reads from and writes to.
 * showDialog builds the Dialog once, then on every call inflates a fresh layout, rebinds the view
 * fields and sets them up from the item's style and color and the given text; it never calls
 * show() itself. Checking a color radio button writes the chosen color and the current text into
 * the item. Dismissing the dialog writes the text back through IModifyPDFAnnotation and then hides
 * the annotation in the fragment.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfEditorRefresher;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.util.Utils;

import java.util.Locale;

public final class PdfNoteDialog implements View.OnClickListener {
    public final PdfEditorFragment fragment;
    public final PdfEditorRefresher viewerHost;
    /**
     * Engine interface fetched once at construction. It is used for the copy-permission check and
     * for saving the edited annotation.
     */
    public final EvInterface evInterface;
    /**
     * Created on the first showDialog call and reused afterwards. The view fields below are
     * reassigned on every showDialog call, because each call inflates a new layout.
     */
    public Dialog dialog;
    public TextView titleView;
    public View colorLayout;
    public View otherColorButton;
    public View constraintLayout;
    public RadioGroup colorRadioGroup;
    public EditText editText;
    public ImageButton deleteButton;

    public PdfNoteDialog(PdfEditorFragment fragment, PdfEditorRefresher viewerHost) {
        this.fragment = fragment;
        this.viewerHost = viewerHost;
        EvInterface instance = EvInterface.getInterface();
        this.evInterface = instance;
    }

    public static final void onDialogDismiss(PdfNoteDialog dialog, DialogInterface dialogInterface) {
        // Runs on every dismissal, including the one started by the delete button. The text is
        // written back only when the edit field exists and is enabled. Notes of style 17, whose
        // field showDialog disables, are therefore never modified here. The inline menu flag is
        // cleared before hideAnnot is called.
        if (dialog.editText != null && dialog.editText.isEnabled()) {
            SharedState.getInstance();
            EV.PDF_ANNOT_ITEM item = SharedState.pdfAnnotItem;
            EditText editText = dialog.editText;
            item.pText = String.valueOf(editText != null ? editText.getText() : null);
            dialog.evInterface.IModifyPDFAnnotation(item);
        }
        PdfEditorRefresher host = dialog.viewerHost;
        host.fragment.mViewerInlineMenu.shouldMenuDisplayed = false;
        host.fragment.hideAnnot();
    }

    public static final void onColorChecked(PdfNoteDialog dialog, RadioGroup radioGroup, int id) {
        SharedState.getInstance();
        // Reached through the SharedState singleton; getInstance is called before each read of the
        // static field.
        EV.PDF_ANNOT_ITEM item = SharedState.pdfAnnotItem;
        EditText editText = dialog.editText;
        // The current text is copied into the item before the color changes, so typed text is kept
        // together with the new color. An id that matches none of the six buttons, such as the -1
        // sent when a check is cleared, leaves item.color unchanged. The background is still
        // repainted with that color.
        item.pText = String.valueOf(editText != null ? editText.getText() : null);
        if (id == R.ResourceIds.pdf_note_color_red_radio_button) {
            item.color = Color.parseColor("#ffd6d6");
        } else if (id == R.ResourceIds.pdf_note_color_yellow_radio_button) {
            item.color = Color.parseColor("#fff0c0");
        } else if (id == R.ResourceIds.pdf_note_color_green_radio_button) {
            item.color = Color.parseColor("#c8eea0");
        } else if (id == R.ResourceIds.pdf_note_color_sky_radio_button) {
            item.color = Color.parseColor("#daf5ff");
        } else if (id == R.ResourceIds.pdf_note_color_blue_radio_button) {
            item.color = Color.parseColor("#d9e6ff");
        } else if (id == R.ResourceIds.pdf_note_color_purple_radio_button) {
            item.color = Color.parseColor("#e4c1ff");
        }
        View view = dialog.constraintLayout;
        if (view != null) {
            view.setBackgroundColor(item.color);
        }
    }

    // 복사가 금지된 문서에서는 Ctrl+C(31) / Ctrl+X(52) 키 입력을 막는다.
    public static final boolean onEditKey(PdfNoteDialog dialog, View view, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the key, so the edit field never sees it. Only key-down events
        // with Ctrl held count, and only when the engine reports that copying is not allowed.
        // Every other key returns false and is handled normally.
        if (!dialog.evInterface.IIsPDFCopyAble() && keyEvent.getAction() == 0 && keyEvent.isCtrlPressed() && j5c.x1_2.u(new Integer[]{31, 52}).contains(keyCode)) {
            return true;
        }
        return false;
    }

    /**
     * Wires the color controls of a newly inflated layout. This object handles clicks on the
     * other-color button and its close button, and the radio group reports changes to
     * onColorChecked. showDialog calls this before it checks a radio button, so that check goes
     * through onColorChecked.
     */
    public final void bindViews(View view) {
        this.colorLayout = view.findViewById(R.ResourceIds.pdf_note_color_layout);
        this.otherColorButton = view.findViewById(R.ResourceIds.pdf_note_other_color_button);
        this.constraintLayout = view.findViewById(R.ResourceIds.pdf_note_constraint_layout);
        this.colorRadioGroup = (RadioGroup) view.findViewById(R.ResourceIds.pdf_note_color_radio_group);
        View view2 = this.otherColorButton;
        if (view2 != null) {
            view2.setOnClickListener(this);
        }
        View view3 = view.findViewById(R.ResourceIds.pdf_note_other_color_close_button);
        if (view3 != null) {
            view3.setOnClickListener(this);
        }
        RadioGroup radioGroup = this.colorRadioGroup;
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> onColorChecked(this, group, checkedId));
        }
    }

    /**
     * Prepares the content for the shared annotation item and the given text. A null noteText
     * leaves the field as inflated. The caller must show the dialog.
     */
    public final void showDialog(String noteText) {
        Window window;
        Window window2;
        Dialog currentDialog = this.dialog;
        if (currentDialog == null) {
            // Built only once. The soft keyboard is kept hidden (mode 3), the window background is
            // transparent, and FLAG_DIM_BEHIND is cleared so the page is not dimmed. Tapping
            // outside dismisses the dialog, and the dismiss listener saves the note.
            Dialog newDialog = new Dialog(this.fragment.requireActivity());
            Window window3 = newDialog.getWindow();
            if (window3 != null) {
                window3.setSoftInputMode(3);
                window3.setBackgroundDrawable(new ColorDrawable(0));
                window3.clearFlags(2);
            }
            newDialog.setCanceledOnTouchOutside(true);
            newDialog.setOnDismissListener(dialogInterface -> onDialogDismiss(this, dialogInterface));
            this.dialog = newDialog;
        }
        SharedState.getInstance();
        // The style is read once here. It decides which controls are shown, which title is used
        // and whether the text can be edited.
        int style = SharedState.pdfAnnotItem.style;
        View dialogView = View.inflate(this.fragment.getActivity(), R.layout.pdf_note_dialog, null);
        Dialog dialog4 = this.dialog;
        if (dialog4 != null) {
            dialog4.setContentView(dialogView);
        }
        this.titleView = (TextView) dialogView.findViewById(R.ResourceIds.pdf_note_title_text_view);
        this.deleteButton = (ImageButton) dialogView.findViewById(R.ResourceIds.memo_delete_btn);
        this.editText = (EditText) dialogView.findViewById(R.ResourceIds.pdf_note_edit_text);
        bindViews(dialogView);
        // Only style 26 keeps the other-color button; for any other style it is set to GONE.
        if (style != 26) {
            View view = this.otherColorButton;
            if (view != null) {
                view.setVisibility(8);
            }
        }
        // Style 17 makes the text read-only, which also stops onDialogDismiss from saving it.
        if (style == 17) {
            View view2 = this.editText;
            if (view2 != null) {
                view2.setEnabled(false);
            }
            View view3 = this.editText;
            if (view3 != null) {
                view3.setClickable(false);
            }
        }
        View view4 = this.deleteButton;
        if (view4 != null) {
            view4.setOnClickListener(this);
        }
        Locale lang = this.fragment.getResources().getConfiguration().getLocales().get(0);
        // When the first configured locale is right-to-left, the text is aligned top and end;
        // 8388661 is Gravity.TOP | Gravity.END.
        if (Utils.isRtoLLocaleType(lang)) {
            TextView textView = this.editText;
            if (textView != null) {
                textView.setGravity(8388661);
            }
        }
        if (noteText != null) {
            TextView textView2 = this.editText;
            if (textView2 != null) {
                textView2.setText(noteText);
            }
        }
        Dialog dialog5 = this.dialog;
        if (dialog5 != null) {
            window = dialog5.getWindow();
        } else {
            window = null;
        }
        // Width and height are converted from 320 and 270 dp to pixels; at a density of 2.0 that
        // gives 640 by 540 px. Both are skipped when the dialog has no window.
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            layoutParams.width = (int) TypedValue.applyDimension(1, 320.0f, this.fragment.requireActivity().getResources().getDisplayMetrics());
        }
        if (layoutParams != null) {
            layoutParams.height = (int) TypedValue.applyDimension(1, 270.0f, this.fragment.requireActivity().getResources().getDisplayMetrics());
        }
        Dialog dialog6 = this.dialog;
        if (dialog6 != null) {
            window2 = dialog6.getWindow();
        } else {
            window2 = null;
        }
        if (window2 != null) {
            window2.setAttributes(layoutParams);
        }
        SharedState.getInstance();
        // Preselects the radio button whose swatch equals the item's color. Because bindViews has
        // already attached the listener, checking a button runs onColorChecked and rewrites
        // item.color and item.pText. Plain Color.YELLOW (-256) is mapped to the yellow swatch: the
        // yellow button is checked and the local color is replaced, so the background uses the
        // swatch too. Any other color clears the check but is still used as the background.
        if (SharedState.pdfAnnotItem.style == 26) {
            SharedState.getInstance();
            int color = SharedState.pdfAnnotItem.color;
            if (color == Color.parseColor("#ffd6d6")) {
                RadioGroup radioGroup = this.colorRadioGroup;
                if (radioGroup != null) {
                    radioGroup.check(R.ResourceIds.pdf_note_color_red_radio_button);
                }
            } else if (color == Color.parseColor("#fff0c0") || color == -256) {
                RadioGroup radioGroup2 = this.colorRadioGroup;
                if (radioGroup2 != null) {
                    radioGroup2.check(R.ResourceIds.pdf_note_color_yellow_radio_button);
                }
                color = Color.parseColor("#fff0c0");
            } else if (color == Color.parseColor("#c8eea0")) {
                RadioGroup radioGroup3 = this.colorRadioGroup;
                if (radioGroup3 != null) {
                    radioGroup3.check(R.ResourceIds.pdf_note_color_green_radio_button);
                }
            } else if (color == Color.parseColor("#daf5ff")) {
                RadioGroup radioGroup4 = this.colorRadioGroup;
                if (radioGroup4 != null) {
                    radioGroup4.check(R.ResourceIds.pdf_note_color_sky_radio_button);
                }
            } else if (color == Color.parseColor("#d9e6ff")) {
                RadioGroup radioGroup5 = this.colorRadioGroup;
                if (radioGroup5 != null) {
                    radioGroup5.check(R.ResourceIds.pdf_note_color_blue_radio_button);
                }
            } else if (color == Color.parseColor("#e4c1ff")) {
                RadioGroup radioGroup6 = this.colorRadioGroup;
                if (radioGroup6 != null) {
                    radioGroup6.check(R.ResourceIds.pdf_note_color_purple_radio_button);
                }
            } else {
                RadioGroup radioGroup7 = this.colorRadioGroup;
                if (radioGroup7 != null) {
                    radioGroup7.clearCheck();
                }
            }
            View view5 = this.constraintLayout;
            if (view5 != null) {
                view5.setBackgroundColor(color);
            }
        }
        // Style 26 gets the sticky-note title and a visible delete button. Every other style gets
        // the note title, with the delete button set to GONE (8).
        int resource = style;
        int resource2 = 0;
        int visibility = 0;
        if (resource == 26) {
            resource2 = R.string.pdf_sticky_note;
        } else {
            resource2 = R.string.dm_pdf_note_title;
            visibility = 8;
        }
        TextView textView3 = this.titleView;
        if (textView3 != null) {
            textView3.setText(resource2);
        }
        View view6 = this.deleteButton;
        if (view6 != null) {
            view6.setVisibility(visibility);
        }
        // maxLength is set to 1024 before the filter array is read and applied to the edit field.
        ChartNameInputFilters nameFilter = new ChartNameInputFilters(this.fragment.getActivity());
        nameFilter.maxLength = 1024;
        TextView textView4 = this.editText;
        if (textView4 != null) {
            textView4.setFilters(nameFilter.filters);
        }
        // The selection callback and key listener are attached again on every call, because the
        // edit field is newly inflated each time.
        TextView textView5 = this.editText;
        if (textView5 != null) {
            textView5.setCustomSelectionActionModeCallback(new TextActionModeCallback(this));
        }
        View view7 = this.editText;
        if (view7 != null) {
            view7.setOnKeyListener((v, keyCode, keyEvent) -> onEditKey(this, v, keyCode, keyEvent));
        }
    }

    @Override
    public final void onClick(View view) {
        // Delete refreshes the editor and then dismisses, so onDialogDismiss still runs
        // afterwards. The other-color button and its close button swap visibility between the
        // button and the color layout. INVISIBLE (4) is used rather than GONE, so the hidden view
        // keeps its space.
        int id = view.getId();
        if (id == R.ResourceIds.memo_delete_btn) {
            this.viewerHost.refreshEditor();
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        } else if (id == R.ResourceIds.pdf_note_other_color_button) {
            View view2 = this.otherColorButton;
            if (view2 != null) {
                view2.setVisibility(4);
            }
            View view3 = this.colorLayout;
            if (view3 != null) {
                view3.setVisibility(0);
            }
        } else if (id == R.ResourceIds.pdf_note_other_color_close_button) {
            View view4 = this.otherColorButton;
            if (view4 != null) {
                view4.setVisibility(0);
            }
            View view5 = this.colorLayout;
            if (view5 != null) {
                view5.setVisibility(4);
            }
        }
    }
}
