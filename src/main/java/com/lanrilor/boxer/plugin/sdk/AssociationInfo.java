/*
 * Ties one party uri to a primary flag and an optional title, as a parcelable record.
 * AssociationMap stores these keyed by their uri and ships them through ParcelHelper, which calls
 * writeToParcel on the way out and CREATOR on the way back. The Parcel constructor reads the uri,
 * the primary byte and the title in the same order that writeToParcel writes them.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Association details for a single party uri.
 */
public class AssociationInfo implements Parcelable
{
    /**
     * Both overrides delegate to helpers, which build from the Parcel constructor or allocate an
     * array.
     */
    public static final Creator<AssociationInfo> CREATOR =
            new Creator<AssociationInfo>()
            {
                @Override
                public AssociationInfo[] newArray( final int size )
                {
                    return newAssociationInfoArray( size );
                }

                @Override
                public AssociationInfo createFromParcel( final Parcel source )
                {
                    return parseAssociationInfo( source );
                }

                public AssociationInfo parseAssociationInfo( final Parcel source )
                {
                    return new AssociationInfo( source );
                }

                public AssociationInfo[] newAssociationInfoArray( final int size )
                {
                    return new AssociationInfo[ size ];
                }
            };
    private Uri uri;
    private boolean primary;
    /**
     * Null means there is no title, and hasTitle tests exactly that, so an empty string still
     * counts as a title.
     */
    private String title;

    public AssociationInfo()
    {
    }

    /**
     * Get the party uri of the item to associate.
     *
     * @return the uri
     */
    public Uri getUri()
    {
        return uri;
    }

    public void setUri( final Uri uri )
    {
        this.uri = uri;
    }

    public boolean isPrimary()
    {
        return primary;
    }

    public void setPrimary( final boolean primary )
    {
        this.primary = primary;
    }

    public boolean hasTitle()
    {
        return title != null;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( final String title )
    {
        this.title = title;
    }

    /**
     * Must mirror writeToParcel: first the uri parcelable, then primary as one byte, then the
     * title string.
     */
    protected AssociationInfo( final Parcel in )
    {
        uri = in.readParcelable( Uri.class.getClassLoader() );
        // Any non-zero byte reads as true.
        primary = in.readByte() != 0;
        title = in.readString();
    }

    @Override
    public void writeToParcel( final Parcel dest, final int flags )
    {
        dest.writeParcelable( uri, flags );
        // One byte, 1 for true and 0 for false, so the constructor's non-zero test restores the
        // flag.
        dest.writeByte( ( byte )( primary ? 1 : 0 ) );
        dest.writeString( title );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
