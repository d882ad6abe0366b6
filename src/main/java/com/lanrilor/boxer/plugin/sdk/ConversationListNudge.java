/*
 * Carries one conversation-list nudge from a plugin: a conversation id, a text preview, an avatar
 * bitmap, an unread count and an intent. The id is fixed at construction, and the other fields are
 * optional and set afterwards. PluginService.getNudge returns it: the stub writes it with
 * writeToParcel, and the proxy rebuilds it through CREATOR and the protected Parcel constructor,
 * which reads the fields in the written order.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The data of a nudge for the conversation list.
 */
public class ConversationListNudge implements Parcelable
{
    /**
     * Both overrides delegate to helpers that call the Parcel constructor or allocate an array of
     * the given size.
     */
    public static final Creator<ConversationListNudge> CREATOR = new Creator<ConversationListNudge>()
    {
        @Override
        public ConversationListNudge[] newArray( int size )
        {
            return newNudgeArray( size );
        }

        @Override
        public ConversationListNudge createFromParcel( Parcel source )
        {
            return parseNudge( source );
        }

        public ConversationListNudge parseNudge( Parcel source )
        {
            return new ConversationListNudge( source );
        }

        public ConversationListNudge[] newNudgeArray( int size )
        {
            return new ConversationListNudge[ size ];
        }
    };

    /**
     * Final, so only a constructor sets it. The Parcel constructor takes it from the first string
     * in the parcel, which may be null even though the public constructor is marked NonNull.
     */
    private final String conversationId;

    private String preview;

    private Bitmap avatar;

    /**
     * Defaults to 0. No range is enforced, so any int, including a negative one, is sent as given.
     */
    private int unreadCount;

    private Intent intent;

    public ConversationListNudge( @NonNull String uid )
    {
        this.conversationId = uid;
    }

    @NonNull
    public String getConversationId()
    {
        return conversationId;
    }

    @Nullable
    public String getPreview()
    {
        return preview;
    }

    public void setPreview( @Nullable String preview )
    {
        this.preview = preview;
    }

    @Nullable
    public Bitmap getAvatar()
    {
        return avatar;
    }

    public void setAvatar( @Nullable Bitmap avatar )
    {
        this.avatar = avatar;
    }

    public int getUnreadCount()
    {
        return unreadCount;
    }

    public void setUnreadCount( int unreadCount )
    {
        this.unreadCount = unreadCount;
    }

    @Nullable
    public Intent getIntent()
    {
        return intent;
    }

    public void setIntent( @Nullable Intent intent )
    {
        this.intent = intent;
    }

    /**
     * Reads id, preview, avatar, unread count and intent, matching writeToParcel field for field.
     * Reordering either method alone mixes up the values.
     */
    protected ConversationListNudge( Parcel in )
    {
        conversationId = in.readString();
        preview = in.readString();
        avatar = in.readParcelable( Bitmap.class.getClassLoader() );
        unreadCount = in.readInt();
        // A null intent was recorded by writeParcelable and comes back as null here.
        intent = in.readParcelable( Intent.class.getClassLoader() );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The id goes first because the constructor assigns the final field from the first string
        // it reads.
        dest.writeString( conversationId );
        dest.writeString( preview );
        dest.writeParcelable( avatar, flags );
        dest.writeInt( unreadCount );
        dest.writeParcelable( intent, flags );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
