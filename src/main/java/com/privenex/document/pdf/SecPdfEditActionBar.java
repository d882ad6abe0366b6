/*
 * Adapts the PDF edit action bar so it uses SecPhEditActionBarMenu for its menu. It also refreshes
 * the accessibility descriptions of the bar's buttons whenever the locale changes.
 */
package com.privenex.document.pdf;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class SecPdfEditActionBar extends PdfEditActionBar {

    public SecPdfEditActionBar(PdfEditorFragment base, ActionBarDefine.onActionBarListener callback, String filePath) {
        super(base, callback, filePath);
    }

    @Override
    public PhViewActionBarMenu getActionBarMenu(View view) {
        // Builds the menu from the base fragment, the given view and the inherited menu listener.
        return new SecPhEditActionBarMenu(mBaseFragment, view, mActionBarMenuListener);
    }

    @Override
    public void onLocaleChanged(int nNewLocale) {
        // The base runs first, and then the descriptions below override whatever it set.
        super.onLocaleChanged(nNewLocale);
        mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_file));
        // When the left menu acts as exit, the "file" description set just above is overwritten
        // with the close tooltip, so the order of these two calls matters.
        if (B2BConfig.USE_LeftMenuAsExit()) {
            mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));
        }
        mIbAnnotation.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_add_annot));
        mIbFind.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_find));
        mIbPresentation.setContentDescription(mBaseActivity.getString(R.string.cm_actionbar_presentation));
        mIbViewRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));
    }
}
