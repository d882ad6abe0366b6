/*
 * Holds one plugin action as a parcelable record: a key, title, normal and selected icon bitmaps,
 * a resource id, a description, an enabled flag and an ordering value. Callers build it from a key
 * and fill it through setters. writeToParcel flattens it, and CREATOR rebuilds it through the
 * protected Parcel constructor, which must read the fields in exactly the order they were written.
 * PluginService's proxy uses CREATOR to rebuild a whole list of these from a reply.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Action implements Parcelable
{
    /**
     * Both overrides delegate to helpers, which either call the Parcel constructor or allocate an
     * array of the requested size.
     */
    public static final Creator<Action> CREATOR =
            new Creator<Action>()
            {
                @Override
                public Action[] newArray( final int size )
                {
                    return newActionArray( size );
                }

                @Override
                public Action createFromParcel( final Parcel source )
                {
                    return parseAction( source );
                }

                public Action parseAction( final Parcel source )
                {
                    return new Action( source );
                }

                public Action[] newActionArray( final int size )
                {
                    return new Action[ size ];
                }
            };
    private String key;
    private String title;
    private Bitmap icon;
    private Bitmap selectedIcon;
    private int resId;
    private String description;
    private boolean enabled;
    /**
     * Starts at 0 for instances built from a key; the Parcel constructor overwrites it with the
     * value that was sent.
     */
    private int order = 0;

    /**
     * Reads key, title, icon, selected icon, resId, description, enabled byte and order in the
     * order writeToParcel writes them. Changing one side alone shifts every later field.
     */
    protected Action( final Parcel in )
    {
        key = in.readString();
        title = in.readString();
        icon = in.readParcelable( Bitmap.class.getClassLoader() );
        selectedIcon = in.readParcelable( Bitmap.class.getClassLoader() );
        resId = in.readInt();
        description = in.readString();
        // Any non-zero byte counts as true; writeToParcel sends 1 or 0.
        enabled = in.readByte() != 0;
        order = in.readInt();
    }

    /**
     * Only the key is set; strings and bitmaps stay null, resId is 0, enabled is false and order
     * is 0.
     */
    public Action( final String key )
    {
        this.key = key;
    }

    @Override
    public String toString()
    {
        // Null when no key was set.
        return key;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey( final String key )
    {
        this.key = key;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( final String title )
    {
        this.title = title;
    }

    public Bitmap getIcon()
    {
        return icon;
    }

    public void setIcon( final Bitmap icon )
    {
        this.icon = icon;
    }

    public Bitmap getSelectedIcon()
    {
        return selectedIcon;
    }

    public void setSelectedIcon( final Bitmap selectedIcon )
    {
        this.selectedIcon = selectedIcon;
    }

    public int getResId()
    {
        return resId;
    }

    public void setResId( final int resId )
    {
        this.resId = resId;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( final String description )
    {
        this.description = description;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( final boolean enabled )
    {
        this.enabled = enabled;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder( final int order )
    {
        this.order = order;
    }

    @Override
    public void writeToParcel( final Parcel dest, final int flags )
    {
        dest.writeString( key );
        dest.writeString( title );
        // writeParcelable also records a null bitmap, and readParcelable then yields null, so
        // unset icons come back as null.
        dest.writeParcelable( icon, flags );
        dest.writeParcelable( selectedIcon, flags );
        dest.writeInt( resId );
        dest.writeString( description );
        dest.writeByte( ( byte )( enabled ? 1 : 0 ) );
        dest.writeInt( order );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
