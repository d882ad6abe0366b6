/*
 * Describes one action on the hero card: an action type, an optional text and an intent. The two
 * main constructors cover two cases: a standard action identified only by its type, or a text
 * action that always gets ACTION_TYPE_DEFAULT. Instances travel inside HeroCardDefinition's typed
 * action list, written with writeToParcel and rebuilt by CREATOR through the protected Parcel
 * constructor.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Actions on the hero card.
 */
public class HeroCardAction implements Parcelable
{
    /**
     * Source-retained marker for the int passed to the standard-action constructor; it is dropped
     * at compile time and is absent at run time.
     */
    @Retention( RetentionPolicy.SOURCE )
    public @interface StandardAction
    {

    }

    /**
     * The default action type; also used for actions created with a text.
     *
     * @see #text
     */
    public static final int ACTION_TYPE_DEFAULT = 0;

    /**
     * A secondary action.
     *
     * @see #text
     */
    public static final int ACTION_TYPE_SECONDARY = 1;

    /**
     * Used by HeroCardDefinition's createTypedArrayList; both overrides delegate to helpers that
     * build from the parcel or allocate an array.
     */
    public static final Creator<HeroCardAction> CREATOR = new Creator<HeroCardAction>()
    {
        @Override
        public HeroCardAction[] newArray( int size )
        {
            return newHeroCardActionArray( size );
        }

        @Override
        public HeroCardAction createFromParcel( Parcel source )
        {
            return parseHeroCardAction( source );
        }

        public HeroCardAction parseHeroCardAction( Parcel source )
        {
            return new HeroCardAction( source );
        }

        public HeroCardAction[] newHeroCardActionArray( int size )
        {
            return new HeroCardAction[ size ];
        }
    };

    /**
     * The type of action.
     *
     * @see #ACTION_TYPE_DEFAULT
     * @see #ACTION_TYPE_SECONDARY
     */
    private int actionType;

    /**
     * The text of the action.
     */
    private String text;

    /**
     * May be null after the no-argument constructor or setIntent(null); writeParcelable sends null
     * through, and it reads back as null.
     */
    private Intent intent;

    /**
     * Leaves the type at 0, the same value as ACTION_TYPE_DEFAULT, with the text and the intent
     * null.
     */
    public HeroCardAction()
    {
    }

    /**
     * Sets only the type and the intent; the text stays null.
     */
    public HeroCardAction( @StandardAction int standardAction, @NonNull Intent intent )
    {
        actionType = standardAction;
        this.intent = intent;
    }

    /**
     * Text actions always get ACTION_TYPE_DEFAULT, whatever type setActionType may assign later.
     */
    public HeroCardAction( @NonNull String text, @NonNull Intent intent )
    {
        actionType = ACTION_TYPE_DEFAULT;
        this.text = text;
        this.intent = intent;
    }

    public int getActionType()
    {
        return actionType;
    }

    public void setActionType( int actionType )
    {
        this.actionType = actionType;
    }

    public String getText()
    {
        return text;
    }

    public void setText( String text )
    {
        this.text = text;
    }

    public Intent getIntent()
    {
        return intent;
    }

    public void setIntent( Intent intent )
    {
        this.intent = intent;
    }

    /**
     * Reads type, text and intent in the same order writeToParcel writes them; readString returns
     * null for a text that was never set.
     */
    protected HeroCardAction( Parcel in )
    {
        actionType = in.readInt();
        text = in.readString();
        intent = in.readParcelable( Intent.class.getClassLoader() );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( actionType );
        dest.writeString( text );
        dest.writeParcelable( intent, flags );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
