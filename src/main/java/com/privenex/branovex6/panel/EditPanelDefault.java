/*
 * Edit panel content on the shared base, passing it the panel_edit_font layout and adding no
 * behaviour of its own.
 */
package com.privenex.branovex6.panel;

import com.privenex.common.LocaleChangeListener;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

public class EditPanelDefault extends EditPanelContentBase implements LocaleChangeListener {

    public EditPanelDefault(EvBaseViewerFragment eFrag) {
        super(eFrag, R.layout.panel_edit_font);
    }
}
