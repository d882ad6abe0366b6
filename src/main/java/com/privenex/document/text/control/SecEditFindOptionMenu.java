/*
 * Find-option menu that passes its constructor arguments unchanged to EditFindOptionMenu and swaps
 * in a SecMultiAdapter built from the parent activity, the popup items and view mode.
 */
package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.common.MultiAdapter;
import com.privenex.common.SecMultiAdapter;
import com.privenex.document.text.TextEditorInterface;

public class SecEditFindOptionMenu extends EditFindOptionMenu {

    public SecEditFindOptionMenu(Activity aParent, TextEditorInterface aTEI, int aType) {
        super( aParent, aTEI, aType );
    }

    @Override
    protected MultiAdapter getMultiAdapter() {
        return new SecMultiAdapter( mParent, popupitem, null, isViewMode() );
    }
}
