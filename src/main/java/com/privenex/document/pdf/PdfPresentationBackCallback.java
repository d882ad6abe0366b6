/*
 * Back-button handling for the presentation screen. In mode 9 it switches to the mode matching
 * whichever button is selected. From modes 3 and 5 it steps back to modes 2 and 4. In any other
 * mode it closes the presentation.
 */
package com.privenex.document.pdf;

import androidx.activity.OnBackPressedCallback;

public final class PdfPresentationBackCallback extends OnBackPressedCallback
{
    public PdfPresentationBackCallback(final PdfPresentationActivity activity)
    {
        // Passing true makes the callback enabled from the start, so it takes back presses as soon
        // as it is added to a dispatcher.
        super(true);

        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed()
    {
        final PdfPresentationActivity activity = this.activity;
        int setActionNoteMsg = activity.currentMode;
        // Leave the currently shown sub mode, otherwise close
        if (setActionNoteMsg == 9)
        {
            // Buttons are checked in this order and only the first selected one counts. If none is
            // selected while in mode 9, the back press does nothing.
            if (activity.settingButton.isSelected())
                activity.changeMode(8);
            else if (activity.slideButton.isSelected())
                activity.changeMode(1);
            else if (activity.thumbnailButton.isSelected())
                activity.changeMode(2);
            else if (activity.noteButton.isSelected())
                activity.changeMode(4);
        }
        else if (setActionNoteMsg == 3)
        {
            activity.changeMode(2);
        }
        else if (setActionNoteMsg == 5)
        {
            activity.changeMode(4);
        }
        else
        {
            activity.closePresentation();
        }
    }

    public final PdfPresentationActivity activity;
}
