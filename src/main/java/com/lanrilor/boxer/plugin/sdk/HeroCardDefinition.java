/*
 * Holds the content of a hero card: an icon resource id, an optional title and subtitle, and
 * ordered lists of HeroCardRow and HeroCardAction entries. addRow and addAction create the lists
 * lazily, and the getters return an empty immutable list until something has been added, so
 * callers never get null. PluginService.getHeroCard sends it across processes: writeToParcel
 * writes the scalars and then both typed lists, and the Parcel constructor reads them back with
 * each element type's CREATOR.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hero card definition
 */
public class HeroCardDefinition implements Parcelable
{
    /**
     * Used by PluginService's proxy after it reads a non-zero presence flag; both overrides
     * delegate to helpers.
     */
    public static final Creator<HeroCardDefinition> CREATOR =
            new Creator<HeroCardDefinition>()
            {
                @Override
                public HeroCardDefinition[] newArray( int size )
                {
                    return newHeroCardDefinitionArray( size );
                }

                @Override
                public HeroCardDefinition createFromParcel( Parcel source )
                {
                    return parseHeroCardDefinition( source );
                }

                public HeroCardDefinition parseHeroCardDefinition( Parcel source )
                {
                    return new HeroCardDefinition( source );
                }

                public HeroCardDefinition[] newHeroCardDefinitionArray( int size )
                {
                    return new HeroCardDefinition[ size ];
                }
            };

    /**
     * Stays 0 when it is never set.
     */
    @DrawableRes
    private int iconRes;

    @Nullable
    private String title;

    @Nullable
    private String subtitle;

    /**
     * Stays null until the first addRow, and also after parcelling if a null list was sent;
     * getRows hides both cases.
     */
    private List<HeroCardRow> rows;

    private List<HeroCardAction> actions;

    public HeroCardDefinition()
    {

    }

    public int getIconRes()
    {
        return iconRes;
    }

    public void setIconRes( int iconRes )
    {
        this.iconRes = iconRes;
    }

    @Nullable
    public String getTitle()
    {
        return title;
    }

    public void setTitle( @Nullable String title )
    {
        this.title = title;
    }

    @Nullable
    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle( @Nullable String subtitle )
    {
        this.subtitle = subtitle;
    }

    @NonNull
    public List<HeroCardRow> getRows()
    {
        // Before the first addRow this returns an immutable empty list, so adding to it throws
        // UnsupportedOperationException. After that it returns the live list, and changes to it
        // change this definition.
        return rows != null ? rows : Collections.<HeroCardRow>emptyList();
    }

    /**
     * Creates the list on first use and appends, keeping insertion order; duplicates are kept.
     */
    public void addRow( @NonNull HeroCardRow row )
    {
        if( rows == null )
        {
            rows = new ArrayList<>();
        }

        rows.add( row );
    }

    @NonNull
    public List<HeroCardAction> getActions()
    {
        // Same rule as getRows: an immutable empty list until the first addAction, and the live
        // list after that.
        return actions != null ? actions : Collections.<HeroCardAction>emptyList();
    }

    public void addAction( @NonNull HeroCardAction action )
    {
        if( actions == null )
        {
            actions = new ArrayList<>();
        }

        actions.add( action );
    }

    /**
     * createTypedArrayList returns null when the writer sent a null list, so rows and actions stay
     * null and the getters still return empty lists.
     */
    protected HeroCardDefinition( Parcel in )
    {
        iconRes = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        // Rows come before actions, as writeToParcel writes them; swapping the two would hand row
        // data to HeroCardAction.CREATOR.
        rows = in.createTypedArrayList( HeroCardRow.CREATOR );
        actions = in.createTypedArrayList( HeroCardAction.CREATOR );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( iconRes );
        dest.writeString( title );
        dest.writeString( subtitle );
        // writeTypedList accepts a null list and writes it as a count of -1. This is the case when
        // no row was added.
        dest.writeTypedList( rows );
        dest.writeTypedList( actions );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
