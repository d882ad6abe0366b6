/*
 * Static lookup tables that turn an enum constant's ordinal into a small case number from 1 to 10.
 * Each table is sized to its enum's value count, so every ordinal has a slot, and a slot left at 0
 * means the constant has no case. Both tables are filled once in the static initializer, when the
 * class is first used.
 */
package com.privenex.document.slide;

import com.privenex.office.PhBaseDefine;

import unnamed.EditorCommand;

public abstract class EnumSwitchMaps {
    /**
     * Filled by fixed index instead of by looking up constants, so each index stands for an
     * ordinal of EditorCommand; for example, slot 14 yields case 1 and slot 50 yields case 10.
     */
    public static final int[] $SwitchMap$unnamed$EditorCommand = new int[EditorCommand.values().length];
    public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg;

    static {
        // Each store sits in its own try, so one failing entry leaves only that slot at 0 and the
        // rest of the table is still filled.
        try {
            $SwitchMap$unnamed$EditorCommand[14] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[9] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[10] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[13] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[12] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[25] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[26] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[48] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[49] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$EditorCommand[50] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        // Sized from ActivityMsg.values() when the class loads, so the table matches the enum that
        // is present at run time.
        $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg = new int[PhBaseDefine.ActivityMsg.values().length];
        // Reading a constant such as ON_INSERT_BLANK_CHART throws NoSuchFieldError if the enum
        // loaded at run time lacks it; the catch then leaves that slot at 0, so a switch through
        // this table falls to its default case instead of failing.
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_RESULT_SLIDE_VIDEO_PLAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INFRA_PEN_DRAWING.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_UNDO_OR_REDO.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
