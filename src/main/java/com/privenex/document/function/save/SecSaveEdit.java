/*
 * Routes editor save requests into PhSaveEdit, sending Save As to SaveAsEditActivity. A command
 * start passes DOC_SAVE on without arguments and DOC_SAVEAS with its first extra cast to an
 * Intent; any other command does nothing. Activity-message starts reach the parent with the extras
 * dropped, while results pass them through.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.ShareView;
import com.privenex.office.PhBaseDefine;

public class SecSaveEdit extends PhSaveEdit
{
    public SecSaveEdit(DocumentFragment baseFragment)
    {
        super(baseFragment);
    }

    @Override
    public Intent getSaveAsIntent()
    {
        return new Intent(mBaseFragment.getActivity(), SaveAsEditActivity.class);
    }

    @Override
    public void onStartSave(PhBaseDefine.CmdFunction cmdID, Object... obj)
    {
        switch (cmdID)
        {
            case DOC_SAVE:
                super.onStartSave(cmdID);
                break;

            case DOC_SAVEAS:
                // obj[0] must hold an Intent: an empty array throws ArrayIndexOutOfBoundsException
                // and another type throws ClassCastException.
                super.onStartSave(cmdID, (Intent) obj[0]);
                break;

        }
    }

    @Override
    public void onStartSave(PhBaseDefine.ActivityMsg msg, Object... obj)
    {
        super.onStartSave(msg);
    }

    @Override
    public void onResultSave(ShareView sv, Object... obj)
    {
        super.onResultSave(sv, obj);
    }
}
