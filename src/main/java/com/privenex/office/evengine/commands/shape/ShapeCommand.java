/*
 * Inserts new shapes or text boxes and keeps a per-instance list of recent shape property strings.
 * fire first records any "recent-shape-property-string" it is given. It then picks an insert style
 * from the shape type and "doc-ext-type" and calls the engine. fetch returns the recent list under
 * "recent-shape-property-list". canUse ignores its arguments and asks the engine for its own doc
 * type and edit status.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeCommand extends EvCommand {
    private EvInterface evInterface;
    /**
     * Ordered newest first, with no case-insensitive duplicates and at most 6 entries.
     */
    private ArrayList<String> mRecentShapePropertyList = new ArrayList<>();

    public ShapeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    private void addRecentPropertyList(String text) {
        // The removal inside the for-each is followed at once by break, so the iterator is never
        // advanced after the list changes.
        for (String s : mRecentShapePropertyList) {
            if (s.equalsIgnoreCase(text)) {
                mRecentShapePropertyList.remove(s);
                break;
            }
        }
        // e.g. with [A, B], adding "b" removes B and gives [b, A]. A seventh distinct entry drops
        // the oldest one at the end.
        mRecentShapePropertyList.add(0, text);

        if (mRecentShapePropertyList.size() > 6) {
            mRecentShapePropertyList.remove(mRecentShapePropertyList.size() - 1);
        }
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        int engineDocType = this.evInterface.IGetDocType();
        // Returns 1 only when the engine doc type is neither 10 nor 19 and the edit status's bits
        // from 31 upward differ from those of -2147483648L; otherwise returns 2.
        if(engineDocType != 10 && engineDocType != 19
                && (this.evInterface.IGetEditStauts_Editor() & ~0x7fffffffL) != -2147483648L)
            return new CommandResult(false, 1, null);

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        params.putStringArrayList("recent-shape-property-list", mRecentShapePropertyList);
        return new CommandResult(true, 0, params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        int insertStyle;
        params.getInt("doc-type");
        int docExtType = params.getInt("doc-ext-type");
        int type = params.getInt("type");
        String recentShapePropertyText= params.getString("recent-shape-property-string");
        // The string is recorded before the type check, so even a call with a type of 0 or less
        // updates the list.
        if (recentShapePropertyText != null)
                addRecentPropertyList(recentShapePropertyText);

        if (type <= 0)
            return CommandResult.unhandled();

        // e.g. type 105 with docExtType 3 gives style 13, and type 50 with docExtType 4 gives 9;
        // the remaining combinations use 50.
        if (type < 101 || type > 112) {
            if(docExtType == 4)
                insertStyle = 9;
            else
                insertStyle = 50;
        } else {
            if (docExtType == 3)
                insertStyle = 13;
            else if(docExtType == 4)
                insertStyle = 2;
            else
                insertStyle = 50;
        }

        // Types 1001 and 1002 insert a text box, with false and true as the first argument, and
        // ignore insertStyle.
        switch (type) {
            case 1001 :
                evInterface.IInsertTextBox(false, true);
                break;
            case 1002 :
                evInterface.IInsertTextBox(true, true);
                break;
            default :
                evInterface.IInsertShapeStyle(type, insertStyle);
                break;
        }

        return CommandResult.handledResult();
    }
}
