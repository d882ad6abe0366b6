/*
 * Resolves command class names to cached EvCommand instances and routes fire, fetch, enable and
 * selection queries to them, giving fixed results when no command can be made. A command is
 * created by reflection on its first use and kept per name until clearCommands empties the cache.
 * Static helpers cover document type checks, twip unit conversions, bit masks and rotation rules
 * that read state from the EvInterface singleton.
 */
package com.privenex.office.evengine;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.util.CMLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import unnamed.CommandClassNames;
import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class EvCommandManager
{
    private static volatile EvCommandManager mInstance;

    /**
     * Keyed by fully qualified class name; only commands that were created successfully are
     * stored.
     */
    private final Map<String,EvCommand> mCommands = new HashMap<>();

    public static EvCommandManager getInstance()
    {
        if ( mInstance == null )
        {
            mInstance = new EvCommandManager();
        }
        return mInstance;
    }

    private EvCommandManager() { }

    public void clearCommands() {
        mCommands.clear();
    }

    public CommandResult fire(String strCommand, Bundle param)
    {
        EvCommand command = findCommand(strCommand);
        if(command != null) {
            return command.fire(param);
        }
        return CommandResult.unhandled();
    }

    public CommandResult fetch(String strCommand, Bundle param)
    {
        EvCommand command = findCommand(strCommand);
        if(command != null) {
            return command.fetch(param);
        }
        return CommandResult.unhandled();
    }

    public CommandResult isEnabled(String strCommand, int docType, ObjectControlType type)
    {
        EvCommand command = findCommand(strCommand);
        if(command != null) {
            return command.canUse(docType, type);
        }
        return new CommandResult( false, 2, null);
    }

    public CommandResult isSelected(String strCommand)
    {
        EvCommand command = findCommand(strCommand);
        if (command != null)
        {
            // Selection comes from the "on" boolean in the command's no-argument fetch: true gives
            // state 3, false or a missing bundle gives 4, and an unknown command gives 2, as in
            // isEnabled.
            CommandResult result = command.fetch();
            BaseBundle bundle = result.bundle;
            int stateValue = (bundle != null && bundle.getBoolean("on", false))
                    ? 3
                    : 4;
            return new CommandResult(false, stateValue, null);
        }
        return new CommandResult( false, 2, null);
    }

    /**
     * Reads each String field of CommandClassNames that is static or public and tries to load the
     * class it names, logging a warning for each field that is empty, unreadable, not castable or
     * names no loadable class; nothing is thrown.
     */
    public void verifyCommands()
    {
        for (Field field : CommandClassNames.class.getDeclaredFields())
        {
            int modifiers = field.getModifiers();
            if ((Modifier.isStatic(modifiers) || Modifier.isPublic(modifiers)) && field.getType() == String.class)
            {
                try
                {
                    String strCommand = (String) field.get(CommandClassNames.class);
                    if (TextUtils.isEmpty(strCommand))
                    {
                        CMLog.w("", " Command Value Empty (" + field.getName() + ")");
                    }
                    else
                    {
                        Class.forName(strCommand);
                    }
                }
                catch (IllegalAccessException e)
                {
                    CMLog.w("", " Command Not Exist (" + field.getName() + ")");
                }
                catch (ClassCastException e)
                {
                    CMLog.w("", " Command Cast Error (" + field.getName() + ")");
                }
                catch (ClassNotFoundException e)
                {
                    CMLog.w("", " Class Not Found (" + field.getName() + ")");
                }
            }
        }
    }

    private EvCommand findCommand(String strCommand)
    {
        if ( TextUtils.isEmpty(strCommand) ) {
            return null;
        }

        // Names containing ".Ui" are never instantiated here, so every call for them is answered
        // as an unknown command.
        if ( strCommand.contains(".Ui") ){
            return null;
        }

        EvCommand emCommand = mCommands.get(strCommand);
        if ( emCommand == null)
        {
            emCommand = newCommandInstance(strCommand);
            // A failed creation is not cached, so the reflective lookup runs again on every later
            // call with that name.
            if (emCommand != null){
                mCommands.put(strCommand, emCommand);
            }
        }
        return emCommand;
    }

    private EvCommand newCommandInstance(String strCommand)
    {
        try
        {
            Class<?> cls = Class.forName(strCommand);
            // The class needs a public constructor taking EvInterface and must be an EvCommand;
            // any failure, such as a missing constructor or a bad cast, is logged and yields null.
            Constructor<?> constructor = cls.getConstructor(EvInterface.class);
            return (EvCommand)constructor.newInstance(EvInterface.getInterface());

        }
        catch (Exception e)
        {
            CMLog.e("", e.getMessage());
        }
        return null;
    }

    public static boolean overV14(int nDocType)
    {
        return (nDocType >= 14);
    }

    public static boolean isWordSlide()
    {
        int docType = EvInterface.getInterface().IGetDocType();
        if( docType == 3 || docType == 15 || docType == 11 || docType == 20)
            return true;
        else
            return false;
    }

    public static boolean isSlideObjectLock()
    {
        // Only doc types 11 and 20 can report a lock, and the object counts as locked only when
        // both moving and resizing are disabled.
        int docType = EvInterface.getInterface().IGetDocType();
        if(docType != 11 && docType != 20)
            return false;

        EV.OBJECT_LOCKS locks = EvInterface.getInterface().IGetObjectLocks();
        return locks.bNoMove && locks.bNoResize;
    }

    public static double twipToPoint(int twp)
    {
        // There are 20 twips per point and 1440 per inch: 1440 twips is 72.0 points, 1.0 inch and
        // 2.54 centimeters.
        return twp / 20.0f;
    }

    public static int pointToTwip(double pt)
    {
        double res = pt * 20.0;
        // The cast truncates toward zero: 10.99 points is 219.8 twips and becomes 219.
        return (int)res;
    }

    public static float twipToInch(int twp)
    {
        return twp / 1440.0f;
    }

    public static int inchToTwip(float inch)
    {
        return (int)(inch * 1440.0f);
    }

    public static float twipToCentimeter(int twp)
    {
        return twipToInch(twp) * (float)2.54;
    }

    public static int centimeterToTwip(float centimeter)
    {
        // Centimeters go through inches, so the result shares inchToTwip's truncation: 2.54 cm is
        // 1.0 inch, which gives 1440 twips.
        return inchToTwip(centimeter/(float)2.54);
    }

    public static boolean hasAttribute(long lAttr, long nBitMask)
    {
        // True only when every bit of the mask is set: attribute 0b1011 with mask 0b0011 gives
        // true, with mask 0b0110 false, and a zero mask always gives true.
        return (lAttr & nBitMask) == nBitMask;
    }

    public static boolean canRotateObject(int nAutoShapeType)
    {
        // Type 5 also needs a doc type other than 27 and cropping mode off, type 25 needs only
        // cropping mode off, and types 114, 115, 116, 118 and 120 need only a doc type other than
        // 27; types not listed cannot rotate.
        switch(nAutoShapeType)
        {
        case 5 :
            return EvInterface.getInterface().IGetDocType() != 27 && !EvInterface.getInterface().IGetCroppingMode();

        case 6 :
        case 7 :
        case 9 :
        case 14 :
        case 15 :
        case 17 :
        case 96 :
        case 512 :
            return true;

        // every selected point must allow rotation
        case 10 :
        case 113 :
            {
                EV.POINT_INFO[] pointInfo = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
                // With no point info, rotation is refused, while an empty array passes because the
                // loop finds no disabled point.
                if(pointInfo == null)
                    return false;

                for(EV.POINT_INFO info : pointInfo)
                {
                    if(info.bRotationEnabled == 0)
                        return false;
                }

                return true;
            }

        case 25 :
            return !EvInterface.getInterface().IGetCroppingMode();

        case 114 :
        case 115 :
        case 116 :
        case 118 :
        case 120 :
            return EvInterface.getInterface().IGetDocType() != 27;

        default :
            return false;
        }
    }
}
