/*
 * A FrameLayout that lays a button label over an indeterminate progress spinner and switches
 * between the two. The attribute-set constructors first read the label text and two colors into
 * public fields, then inflate the child layout into this view. Both steps find a method by
 * reflection on a class whose name is decoded at run time, invoke it on the context, and cast the
 * result to the framework type they need. onFinishInflate then binds textView and progressBar,
 * applies the stored values and hides the spinner; every setter uses those children, so none may
 * run before that binding.
 */
package com.lanrilor.simplifiedenrollment.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import codec.CharCodec;
import codec.CodePointCursor;
import codec.KeyMask;
import codec.KeyNonce;
import codec.KeySalt;
import codec.KeyTweak;
import codec.StringUnmasker;
import codec.StringUnrotator;
import codec.StringUnscrambler;
import codec.StringUnshifter;

import androidx.core.content.ContextCompat;

import app.network.ResourceIds;

import annotations.ColorValue;

/**
 * View class which shows a progress bar with button text on top of it.
 *
 */
public class AWPreferenceProgressButton extends FrameLayout
{

    /**
     * Bound only in onFinishInflate; setText, setTextColor and setProgressing all use it.
     */
    public TextView textView;
    /**
     * text, textColor and progressColor carry values from loadStyleAttributes to onFinishInflate.
     */
    public String text;
    public int textColor;
    public int progressColor;
    public ProgressBar progressBar;


    /**
     * Reads no attributes, so text stays null and both colors stay 0, which is fully transparent,
     * until the setters change them.
     */
    public AWPreferenceProgressButton( Context context ) throws Throwable
    {
        super( context );
        inflateLayout( context );
    }

    /**
     * Attributes are read before inflation so the fields are already filled when onFinishInflate
     * applies them.
     */
    public AWPreferenceProgressButton( Context context, AttributeSet attrs ) throws Throwable
    {
        super( context, attrs );
        loadStyleAttributes( context, attrs );
        inflateLayout( context );
    }

    /**
     * defStyleAttr goes only to the superclass; loadStyleAttributes always passes 0 in its place.
     */
    public AWPreferenceProgressButton( Context context, AttributeSet attrs, int defStyleAttr ) throws Throwable
    {
        super( context, attrs, defStyleAttr );
        loadStyleAttributes( context, attrs );
        inflateLayout( context );
    }

    public AWPreferenceProgressButton( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
            throws Throwable
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        loadStyleAttributes( context, attrs );
        inflateLayout( context );
    }

    /**
     * Calls the reflected method on context with the first decoded string, casts the result to
     * LayoutInflater, and inflates the progress button layout with this view as its root.
     */
    public void inflateLayout( Context context ) throws Throwable
    {
        // Obtains the LayoutInflater from the context through reflection with encoded names.
        String serviceName = StringUnmasker.decode( "", (short) ( KeySalt.value() ^ 0x1a36 ),
                (short) ( KeySalt.value() ^ 0x66e1 ) );
        Class<?> contextClass = Class.forName( StringUnshifter.decode( "",
                (short) ( KeyNonce.value() ^ 0xfffffce0 ), (short) ( KeyNonce.value() ^ 0xffffc994 ) ) );
        short key = (short) ( KeySalt.value() ^ 0x3902 );
        // The buffer holds 16 code points, so the decoded parameter class name must not be longer.
        int[] codePoints = new int[16];
        CodePointCursor cursor = new CodePointCursor( "" );
        int length = 0;
        while ( cursor.hasNext() )
        {
            int code = cursor.next();
            CharCodec codec = CharCodec.of( code );
            // Each output code point is the input's codec index plus twice the key plus its
            // position, so at position 3 the added offset is key + key + 3.
            codePoints[length] = codec.fromIndex( key + key + length + codec.toIndex( code ) );
            length++;
        }
        Class<?>[] parameterTypes = { Class.forName( new String( codePoints, 0, length ) ) };
        Object[] arguments = { serviceName };
        Method method = contextClass.getMethod( StringUnscrambler.decode( "", (short) ( KeyTweak.value() ^ 0x663b ),
                (short) ( KeyTweak.value() ^ 0x29cc ) ), parameterTypes );
        Object inflater;
        try
        {
            method.setAccessible( true );
            inflater = method.invoke( context, arguments );
        }
        catch ( InvocationTargetException e )
        {
            // Rethrows the exception the invoked method raised instead of its reflection wrapper,
            // which is why these methods declare Throwable.
            throw e.getCause();
        }
        ( (LayoutInflater) inflater ).inflate( ResourceIds.Layout2.progressButtonLayout, this );
    }

    public void loadStyleAttributes( Context context, AttributeSet attrs ) throws Throwable
    {
        // Obtains the context theme through reflection with encoded names.
        Class<?> contextClass = Class.forName( StringUnrotator.decode( "", (short) ( KeyMask.value() ^ 0xffffdd1b ) ) );
        short key = (short) ( KeyTweak.value() ^ 0x2131 );
        int[] codePoints = new int[8];
        CodePointCursor cursor = new CodePointCursor( "" );
        int length = 0;
        while ( cursor.hasNext() )
        {
            int code = cursor.next();
            CharCodec codec = CharCodec.of( code );
            codePoints[length] = codec.fromIndex( key + length + codec.toIndex( code ) );
            length++;
        }
        // A null parameter-type array selects a method with no parameters, and the null argument
        // array given to invoke likewise passes none.
        Method method = contextClass.getMethod( new String( codePoints, 0, length ), null );
        Object theme;
        try
        {
            method.setAccessible( true );
            theme = method.invoke( context, null );
        }
        catch ( InvocationTargetException e )
        {
            throw e.getCause();
        }
        // With 0, 0 only attrs and the theme supply values; no default style attribute or resource
        // is consulted.
        final TypedArray styledAttributes = ( (Resources.Theme) theme ).obtainStyledAttributes(
                attrs,
                ResourceIds.Styleable.styleableAttrs,
                0, 0
        );
        try
        {
            // getString yields null when the attribute is absent, and onFinishInflate hands that
            // null to the TextView.
            text = styledAttributes.getString( ResourceIds.Styleable.textAttr );
            progressColor = styledAttributes
                    .getColor( ResourceIds.Styleable.progressColorAttr,
                            ContextCompat.getColor( getContext(), ResourceIds.Colors.defaultProgressColor ) );
            textColor = styledAttributes.getColor( ResourceIds.Styleable.textColorAttr,
                    ContextCompat.getColor( getContext(), ResourceIds.Colors.defaultTextColor ) );
        }
        finally
        {
            // Placed in finally so the TypedArray is recycled even if a lookup throws; it must not
            // be read after this.
            styledAttributes.recycle();
        }
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        textView = findViewById( ResourceIds.Id.textViewId );
        setText( text );
        setTextColor( textColor );
        progressBar = findViewById( ResourceIds.Id.progressBarId );
        setProgressColor( progressColor );
        // GONE takes the spinner out of layout until the first setProgressing call, which uses
        // INVISIBLE instead.
        progressBar.setVisibility( View.GONE );
    }

    public void setProgressColor( @ColorValue int color )
    {
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with color.
        progressBar.getIndeterminateDrawable().setColorFilter( color, PorterDuff.Mode.SRC_IN );
    }

    /**
     * Shows exactly one of label and spinner; INVISIBLE keeps both measured, so the button keeps
     * its size when toggled.
     */
    public void setProgressing( boolean isProgressing )
    {
        textView.setVisibility( isProgressing ? INVISIBLE : VISIBLE );
        progressBar.setVisibility( isProgressing ? VISIBLE : INVISIBLE );
    }

    public void setText( String text )
    {
        textView.setText( text );
    }

    public void setTextColor( @ColorValue int color )
    {
        textView.setTextColor( color );
    }
}
