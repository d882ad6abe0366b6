/*
 * Reads and sets which sides of the selected cells carry a border. mMap ties each UI border type
 * name to a bit mask. fetch tests every mask against the engine's current border mask and returns
 * the names that match, in the map's insertion order, together with the top-border color. fire
 * looks up one name and either applies it with a style and color or clears it, through a single
 * ISetCellProperty call. canUse returns code 2 for document type 1 and code 1 for all others,
 * always with false.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

import annotation2.NonNull2;

public class CellBorderTypeCommand extends EvCommand {

    private final EvInterface evInterface;
    /**
     * The bits are left 0x01, top 0x02, right 0x04, bottom 0x08, inside-vertical 0x10,
     * inside-horizontal 0x20, down 0x40 and up 0x80. "outside" is 0x0F, the four edges, "inside"
     * is 0x30, and "all" is 0x3F. "none" is 0xFF, which isEnable never reports.
     */
    private final LinkedHashMap<String, Integer> mMap;

    public CellBorderTypeCommand(EvInterface evInterface) {
        mMap = new LinkedHashMap<>();

        this.evInterface = evInterface;
        mMap.put("all", 0x3F);
        mMap.put("outside", 0x0F);
        mMap.put("inside", 0x30);
        mMap.put("none", 0xFF);
        mMap.put("top", 0x02);
        mMap.put("bottom", 0x08);
        mMap.put("left", 0x01);
        mMap.put("right", 0x04);
        mMap.put("inside-horizontal", 0x20);
        mMap.put("inside-vertical", 0x10);
        mMap.put("down", 0x40);
        mMap.put("up", 0x80);
    }

    /**
     * This is the reverse of the name mapping in CellBorderLineStyleCommand. An unknown name,
     * including "unknown", gives 0.
     */
    private int convertBorderStyle(@NonNull2 String uiBorderStyle) {
        switch (uiBorderStyle) {
            case "thin-thick":
                return 6;
            case "dashed":
                return 3;
            case "dotted":
                return 4;
            case "medium":
                return 2;
            case "hair":
                return 7;
            case "thin":
                return 1;
            case "solid":
                return 5;
            case "dash-dot-dot":
                return 11;
            case "medium-dash":
                return 12;
            case "medium-dash-dot":
                return 10;
            case "medium-dash-dot-dot":
                return 8;
            case "dash-dot":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Returns true only when every bit of borderType is set in borderMask. For example, with mask
     * 0x0F, "outside", "top", "bottom", "left" and "right" match. "all" does not, because 0x3F &
     * 0x0F = 0x0F, which is not 0x3F.
     */
    private boolean isEnable(int borderType, int borderMask) {
        if (0xFF == borderType) {
            return false;
        }
        return (borderMask & borderType) == borderType;
    }

    // < Command interface >
    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        if (docType == 1) {
            return new CommandResult(false, 2, null);
        }
       return new CommandResult(false, 1, null);
    }

    @Override public CommandResult fetch(Bundle params) {
        ArrayList<String> checkedType = new ArrayList<>();
        EV.GUI_BORDER_EVENT guiBorderEvent = evInterface.IGetBorderProperty();
        Bundle bundle = new Bundle();

        mMap.forEach((type, borderType) -> {
            if (isEnable(borderType, guiBorderEvent.nBorderMask)) {
                checkedType.add(type);
            }
        });
        bundle.putStringArrayList("cell-border-checked-type-list", checkedType);
        bundle.putInt("cell-border-color", (int) guiBorderEvent.nBorderTopColor.nColor);

        return new CommandResult(true, 0, bundle);
    }

    @Override public CommandResult fire(Bundle params) {
        String borderName = params.getString("cell-border-type", "unknown");
        if ("unknown".equals(borderName)) {
            return CommandResult.unhandled();
        }

        // The name must be a key of mMap. Otherwise get returns null, and unboxing it throws
        // NullPointerException. For example, "top" gives 0xE00 | 0x02 = 0xE02.
        int mask = 0xE00|mMap.get(borderName);
        boolean onOff = params.getBoolean("on", false);

        if (onOff) {
            String uiBorderStyle = params.getString("cell-border-style", "unknown");
            int borderColor = params.getInt("cell-border-color", 0xFF000000);
            int evBorderStyle = convertBorderStyle(uiBorderStyle);

            // The style is the engine number of the UI name, and 5 and 0 are fixed arguments. The
            // color defaults to opaque black when the bundle lacks it.
            evInterface.ISetCellProperty(mask, evBorderStyle, 5, borderColor, 0, true);

        } else {
            // Turning a type off sends the same mask with zero style and color.
            evInterface.ISetCellProperty(mask, 0, 0, 0L, 0, true);
        }

        return CommandResult.handledResult();
    }
}
