/*
 * Base for engine commands: subclasses must implement fire and may override fetch, which reports
 * unhandled by default, and the two canUse checks; the no-argument fetch passes an empty Bundle.
 */
package com.privenex.office.evengine;

import android.os.Bundle;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public abstract class EvCommand
{
    public CommandResult fetch()
    {
        return fetch(new Bundle());
    }

    public CommandResult fetch(Bundle param)
    {
        return CommandResult.unhandled();
    }

    public abstract CommandResult fire(Bundle param);

    public boolean canUse(int DocType)
    {
        return true;
    }

    public CommandResult canUse(int DocType, ObjectControlType Type)
    {
        return new CommandResult(false, 2, null);
    }
}
