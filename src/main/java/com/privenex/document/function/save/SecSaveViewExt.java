/*
 * Routes viewer-extension save requests into PhSaveViewExt, sending Save As to SaveAsEditActivity.
 * Command starts forward DOC_SAVE without arguments and DOC_SAVEAS with obj[0] cast to an Intent.
 * Activity messages are filtered: ON_SAVE turns into ON_SAVE_BACK when both B2BConfig checks hold,
 * ON_SAVEAS and ON_SAVE_ENCRYPTION pass through, and every other message is dropped.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.ShareView;
import com.privenex.office.PhBaseDefine;
import com.privenex.porting.B2BConfig;

public class SecSaveViewExt extends PhSaveViewExt
{
    public SecSaveViewExt(DocumentFragment baseFragment)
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
                super.onStartSave(cmdID, (Intent) obj[0]);
                break;

        }
    }

    @Override
    public void onStartSave(PhBaseDefine.ActivityMsg msg, Object... obj)
    {
        switch( msg )
        {
            case ON_SAVE:
                // Both checks must be true; if either is false the request goes on unchanged as
                // ON_SAVE.
                if(B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack())
                {
                    //Save back for blackberry files
                    super.onStartSave(PhBaseDefine.ActivityMsg.ON_SAVE_BACK);
                }
                else
                {
                    super.onStartSave(msg);
                }
                
                break;

            case ON_SAVEAS:
            case ON_SAVE_ENCRYPTION:
                super.onStartSave(msg);
                break;

            // Any other message, ON_SAVE_BACK included when passed in directly, stops here and
            // never reaches the parent.
            default:
                break;
        }
    }

    @Override
    public void onResultSave(ShareView sv, Object... obj)
    {
        super.onResultSave(sv, obj);
    }
}
