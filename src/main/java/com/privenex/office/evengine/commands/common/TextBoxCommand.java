/*
 * Inserts a text box and reports when that is allowed. canUse returns code 2 for document types 10
 * and 19, and otherwise picks 2 or 1 from the editor status. fire calls IInsertTextBox with true
 * for "vertical" and false for "horizontal", both times with a second argument of true.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TextBoxCommand extends EvCommand {

    private EvInterface e;

    public TextBoxCommand(EvInterface engine) {
        e = engine;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType objectType) {
        switch (app.xml.stream.IGetDocType()) {
            case 10:
            case 19:
                return new CommandResult(false, 2, null);
        }

        // The int literal 0x80000000 widens to the long 0xFFFFFFFF80000000, so the test holds only
        // when bit 31 and every bit above it are set; an int status with bit 31 set meets this
        // after sign extension.
        if ((app.xml.stream.IGetEditStauts_Editor() & 0xffffffff80000000L) == 0x80000000) {
            return new CommandResult(false, 2, null);
        }

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fire(Bundle data) {
        int docType = data.getInt("doc-type");
        String type = data.getString("type");

        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        switch (type) {
            case "vertical":
                app.xml.stream.IInsertTextBox(true, true);
                return CommandResult.handledResult();
            case "horizontal":
                app.xml.stream.IInsertTextBox(false, true);
                return CommandResult.handledResult();
        }
        // Any other non-empty type returns unhandled without inserting.
        return CommandResult.unhandled();
    }
}
