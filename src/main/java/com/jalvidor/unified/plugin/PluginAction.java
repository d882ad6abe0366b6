/*
 * Holds a plugin-supplied action's label, icons, numeric action type and owning plugin, and
 * carries them through a Parcel. The label and icon getters ignore their resources, context and
 * conversation arguments and return the public fields as they were set. getExecutor hands this
 * object to a new PluginActionExecutor, which casts it back to read the plugin info and reach the
 * plugin's service.
 */
package com.jalvidor.unified.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.plugin.PluginInfo;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.providers.executor.ActionExecutor;

import java.util.Collection;

/**
 * A model for an action contributed by a plugin.
 */
public class PluginAction extends Action {

    /**
     * Final and set by both constructors; the executor casts its action to this type and calls
     * getPluginInfo to build the service intent.
     */
    @NonNull
    private final PluginInfo pluginInfo;

    /**
     * Public and assigned directly after construction; the getters return these fields as they
     * are, whatever conversations are passed.
     */
    public String label;
    public Bitmap icon;
    public Bitmap activeIcon;
    /**
     * Zero means no type was given; the values 1 to 10 map to names in getActionName.
     */
    public int actionType;

    public PluginAction(@NonNull PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    @NonNull
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    @NonNull
    @Override
    public String getLabel(@NonNull Resources res, @Nullable Collection<? extends Conversation> conversations) {
        return label;
    }

    @Override
    public Bitmap getActiveIcon(@NonNull Context context, @Nullable Collection<? extends Conversation> conversations) {
        return activeIcon;
    }

    @Override
    public Bitmap getIcon(@NonNull Context context, @Nullable Collection<? extends Conversation> conversations) {
        return icon;
    }

    @Override
    @NonNull
    public ActionExecutor getExecutor() {
        // Each call returns a new executor bound to this action.
        return new PluginActionExecutor(this);
    }

    /**
     * Check if the action type has been set
     * @return  true if the plugin specified an action type, false otherwise
     */
    public boolean hasActionType() {
        // Relies on the int default of 0 when the field is never assigned.
        return actionType != 0;
    }

    /**
     * Return the action name for the action type
     * @return  the action name or null if invalid action type
     */
    @Nullable
    public String getActionName() {
        String actionType = null;
        // Maps the number to a name, for example 3 gives "archive" and 10 gives "flag"; the cases
        // are not in numeric order, which has no effect on the result.
        switch (this.actionType) {
            case 4:
                actionType = "read";
                break;
            case 5:
                actionType = "file";
                break;
            case 8:
                actionType = "quick";
                break;
            case 6:
                actionType = "todo";
                break;
            case 9:
                actionType = "evernote";
                break;
            case 2:
                actionType = "delete";
                break;
            case 3:
                actionType = "archive";
                break;
            case 10:
                actionType = "flag";
                break;
            case 1:
                actionType = "like";
                break;
            case 7:
                actionType = "spam";
                break;

            // Zero or any value outside 1 to 10 falls through here, so the method returns null.
            default:
                break;

        }

        return actionType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the superclass state;
     * changing one side without the other shifts every later field.
     */
    public PluginAction(Parcel in) {
        super(in);
        label = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        activeIcon = in.readParcelable(Bitmap.class.getClassLoader());
        // The final plugin info comes from the parcel here rather than from an argument.
        pluginInfo = in.readParcelable(PluginInfo.class.getClassLoader());
        actionType = in.readInt();
    }

    /**
     * The flags are passed on to each nested Parcelable write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(activeIcon, flags);
        dest.writeParcelable(pluginInfo, flags);
        dest.writeInt(actionType);
    }

    /**
     * Used by Parcel to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PluginAction> CREATOR
            = new Parcelable.Creator<PluginAction>() {
        public PluginAction createFromParcel(Parcel in) {
            return new PluginAction(in);
        }

        public PluginAction[] newArray(int size) {
            return new PluginAction[size];
        }
    };
}
