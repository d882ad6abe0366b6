/*
 * Ribbon button for the document UI command that has a label but no icon, always uses bar style,
 * and reports itself as the document button through initDocumentButton; clicks are left to the
 * RibbonButton base class.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnDocument extends RibbonButton {

    public BtnDocument() {
        super();
    }

    public BtnDocument(RibbonControlStyle style) {
        super(style);
    }

    public static BtnDocument createInstance(RibbonControlStyle style) {
        return new BtnDocument(style);
    }

    @Override
    public String initCommand() {
        // Marks the command as a UI command before its name is returned.
        setUiCommand(true);
        return CommandClassNames.uiDocumentCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.slide_ani_frame_document;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.BAR;
    }

    @Override
    public boolean initDocumentButton() {
        return true;
    }
}
