/*
 * Inserts a custom geometry from an XML file whose path is built from bundle strings. The instance
 * keeps a most-recent-first list of up to six property strings, which fire updates and fetch
 * reports.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeIconCommand extends EvCommand {
    // type(String : file name of the shape)
    // shape-icon_path(String)
    // recent-shape-property-string(String)

    private ArrayList<String> mRecentShapePropertyList = new ArrayList<String>();
    private EvInterface evInterface;

    public ShapeIconCommand(EvInterface ei) {
        this.evInterface = ei;
    }

    /**
     * Moves the string to the front, matching duplicates case-insensitively; the break right after
     * removing keeps the for-each from iterating a changed list. Adding a seventh distinct entry
     * drops the oldest one.
     */
    private void addRecentPropertyList(String commandStr) {
        for (String str : mRecentShapePropertyList) {
            if (str.equalsIgnoreCase(commandStr)) {
                mRecentShapePropertyList.remove(str);
                break;
            }
        }
        mRecentShapePropertyList.add(0, commandStr);

        if (mRecentShapePropertyList.size() > 6) {
            mRecentShapePropertyList.remove(mRecentShapePropertyList.size() - 1);
        }
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        int nDocType = evInterface.IGetDocType();
        // Doc types 10 and 19 yield code 2. The mask test holds only when bits 31 through 63 are
        // all set, as for a negative int widened to long.
        if (nDocType == 10 || nDocType == 19 || (evInterface.IGetEditStauts_Editor() & ~0x7fffffffL) == -2147483648L) {
            return new CommandResult(false, 2, null);
        }

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        // Writes the list into the caller's bundle and returns that same bundle.
        bundle.putStringArrayList("recent-shape-property-list", mRecentShapePropertyList);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle value) {
        // The file name defaults to an empty string. For example, path "/shapes/" with type "star"
        // inserts "/shapes/star.xml".
        String strFileName = value.getString("type", "");
        String strPath = value.getString("shape-icon_path");
        String recentCommand = value.getString("recent-shape-property-string");

        // The recent list is updated before the insert call, whatever the insert does.
        if (recentCommand != null) {
            addRecentPropertyList(recentCommand);
        }

        evInterface.IInsertCustomGeometry(strPath + strFileName + ".xml");

        return CommandResult.handledResult();
    }
}
