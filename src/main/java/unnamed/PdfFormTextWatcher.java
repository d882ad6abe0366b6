/*
 * Checks a file name as it is typed in the PDF manage-data dialog. onTextChanged trims the text
 * and checks it according to the dialog's file type. It then shows or hides the attention text and
 * disables or enables the done button. Any file type other than the four it knows counts as
 * invalid. The other two callbacks only check their argument for null.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import pdf.dialog.PdfManageDataDialogFragment;

public final class PdfFormTextWatcher extends FileNameTextWatcher2 {
    public final PdfManageDataDialogFragment owner;

    public PdfFormTextWatcher(PdfManageDataDialogFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // getClass() only throws a NullPointerException on a null argument; no other work happens.
        editable.getClass();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        charSequence.getClass();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        s.getClass();
        String text = s.toString();
        int startIndex = 0;
        // The indices close in from both ends. stopIndex is inclusive, so an empty string starts
        // at -1 and the loop ends at once.
        int stopIndex = text.length() - 1;
        // reached turns true once a non-blank start character is found, and from then on the loop
        // scans from the end.
        boolean reached = false;
        // Trim characters <= ' ' from both ends
        while(true) {
            if (startIndex > stopIndex) {
                break;
            }
            // Before reached this is the start character and afterwards the end character, so
            // isStartBlank tests whichever end is being scanned.
            char startChar = !reached ? text.charAt(startIndex) : text.charAt(stopIndex);

            boolean isStartBlank = startChar <= ' ';
            if (!reached) {
                if (!isStartBlank) {
                    reached = true;
                } else {
                    startIndex++;
                }
            } else {
                if (!isStartBlank) {
                    break;
                }

                stopIndex--;
            }
        }

        // For example, "  ab " ends with startIndex 2 and stopIndex 3, giving "ab". An all-blank
        // string ends with startIndex past stopIndex and gives an empty string.
        String trimmed = text.subSequence(startIndex, stopIndex + 1).toString();
        String fileType = PdfManageDataDialogFragment.getFileType(owner);
        boolean result;
        // The hash code only narrows the choice to a case, and each case confirms the string with
        // equals, so another string with the same hash gives false.
        switch (fileType.hashCode()) {
            case -1439006707:
                if (fileType.equals("pdf_import_annotation_data")) {
                    // Both import types use checkExistingName, and both export types use
                    // checkNewName.
                    result = PdfManageDataDialogFragment.checkExistingName(owner, trimmed);
                    break;
                }
                result = false;
                break;
            case -378384936:
                if (fileType.equals("pdf_import_form_data")) {
                    result = PdfManageDataDialogFragment.checkExistingName(owner, trimmed);
                    break;
                }
                result = false;
                break;
            case 448143900:
                if (fileType.equals("pdf_export_annotation_data")) {
                    result = PdfManageDataDialogFragment.checkNewName(owner, trimmed);
                    break;
                }
                result = false;
                break;
            case 1066952487:
                if (fileType.equals("pdf_export_form_data")) {
                    result = PdfManageDataDialogFragment.checkNewName(owner, trimmed);
                    break;
                }
                result = false;
                break;
            default:
                result = false;
        }

        // A valid name hides the warning and enables done, and an invalid one shows it and
        // disables done. A null attention view is skipped, but the done state still changes.
        if (result) {
            View attentionText = owner.getAttentionText();
            if (attentionText != null) {
                attentionText.setVisibility(View.GONE);
            }
            PdfManageDataDialogFragment.setDoneEnabled(owner, true);
        } else {
            View attentionText = owner.getAttentionText();
            if (attentionText != null) {
                attentionText.setVisibility(View.VISIBLE);
            }

            PdfManageDataDialogFragment.setDoneEnabled(owner, false);
        }
    }
}
