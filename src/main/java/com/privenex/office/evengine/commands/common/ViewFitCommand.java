/*
 * Sets how the page fits the view. canUse returns code 1 while the no-margin view is active and 2
 * otherwise. fire maps "fit-whole-page", "fit-width" and "fit-origin" to view modes 4, 1 and 3,
 * except that in web mode the first two also use 3.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ViewFitCommand extends EvCommand {

    private EvInterface e;

    public ViewFitCommand(EvInterface engine) {
        e = engine;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType objectType) {
        boolean disabled = false;
        int reason = 0;
        if (app.xml.stream.IsNoMarginView()) {
            disabled = true;
            reason = 1;
        }
        if (disabled) {
            return new CommandResult(false, reason, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle data) {
        final String type = data.getString("type");

        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        // Example: in web mode (IsWebMode returns 1) both fit choices end in ISetViewMode(3), the
        // same as "fit-origin"; outside web mode "fit-width" sends 1.
        switch (type) {
            case "fit-whole-page":
                if (app.xml.stream.IsWebMode() == 1)
                    app.xml.stream.ISetViewMode(3);
                else
                    app.xml.stream.ISetViewMode(4);
                return CommandResult.handledResult();
            case "fit-width":
                if (app.xml.stream.IsWebMode() == 1)
                    app.xml.stream.ISetViewMode(3);
                else
                    app.xml.stream.ISetViewMode(1);
                return CommandResult.handledResult();
            case "fit-origin":
                app.xml.stream.ISetViewMode(3);
                return CommandResult.handledResult();
        }
        // Unknown non-empty types leave the view mode unchanged.
        return CommandResult.unhandled();
    }
}
