/*
 * Handles the two buttons of a save prompt. The positive button marks the fragment to save and
 * then close, and asks it to save. The negative button closes every activity without saving.
 */
package com.privenex.document.baseframe;

import android.content.DialogInterface;

import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.branovex.api.OfficeAPI;

public final class SaveDialogClickListener implements DialogInterface.OnClickListener
{
    public SaveDialogClickListener(final DocumentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which)
    {
        // Any other button, such as a neutral one, matches no case and does nothing.
        switch (which)
        {
        case DialogInterface.BUTTON_POSITIVE:
            // All three flags are set before the save event is dispatched to the fragment.
            fragment.mIsSaveBeforeAppClose = true;
            fragment.setBackPressSave(true);
            fragment.setSaveAndFinish(true);
            fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE, 0, 0, 0, 0);
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            OfficeAPI.finishAllActivity();
            break;
        }
    }

    public final DocumentFragment fragment;
}
