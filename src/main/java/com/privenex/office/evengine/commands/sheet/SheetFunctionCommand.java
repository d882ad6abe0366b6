/*
 * Starts formula input by handing ISheetInputFuncStr the function name with a leading "=" and an
 * opening parenthesis.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetFunctionCommand extends EvCommand {
    private EvInterface e;

    public SheetFunctionCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        String funcName = params.getString("type", "error");
        StringBuilder sb = new StringBuilder();

        // For "SUM" the string becomes "=SUM(", and "=SUM" also gives "=SUM("; a missing "type"
        // key yields "=error(".
        if(funcName.startsWith("=") == false) {
            sb.append("=");
        }
        sb.append(funcName).append("(");
        this.e.ISheetInputFuncStr(sb.toString());
        return CommandResult.handledResult();
    }
}
