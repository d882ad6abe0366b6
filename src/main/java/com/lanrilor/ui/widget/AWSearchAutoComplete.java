/*
 * Extends the text field inside an AppCompat SearchView so that selection, copy and paste go
 * through a CopyPasteManager taken from the context. Each constructor calls init, which reads a
 * font index from the layout attributes when an attribute set is given, applies the typeface, and
 * then calls a no-argument context method by reflection to find a CopyPasteProvider. The handler
 * it supplies is passed to PasteActionCallback whenever an action mode starts and is asked first
 * in onTextContextMenuItem. Every text change notifies UserInteractionNotifier listeners.
 */
package com.lanrilor.ui.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;

import androidx.appcompat.widget.SearchView;

import app.SdkModule;
import app.clipboard.CopyPasteManager;
import app.clipboard.CopyPasteProvider;
import app.clipboard.PasteAware;
import loader.DoubleKeyDecoder;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import loader.SingleKeyDecoder;
import loader.SplitKeyDecoder;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.network.ResourceIds;

import com.lanrilor.login.UserInteractionNotifier;

import actionmode.PasteActionCallback;
import actionmode.ActionModeCallbackWrapper;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AWSearchAutoComplete extends SearchView.SearchAutoComplete implements PasteAware {
    /**
     * init assigns this only when the reflected Context is a CopyPasteProvider, so it can stay
     * null for the whole life of the view, and each reader checks for that.
     */
    public CopyPasteManager pasteHandler;

    /**
     * Reflection failures in init propagate as the declared Throwable and abort construction.
     */
    public AWSearchAutoComplete(Context context) throws Throwable {
        super(context);
        init(context, null, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The callback is wrapped at call time, so a call made before init finishes passes a null
        // handler.
        return super.startActionMode(new PasteActionCallback(pasteHandler, callback));
    }

    public AWSearchAutoComplete(Context context, AttributeSet attributeSet) throws Throwable {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        PasteActionCallback pasteCallback = new PasteActionCallback(pasteHandler, callback);
        // The typed overload adds an ActionModeCallbackWrapper around the paste-aware callback.
        return super.startActionMode(new ActionModeCallbackWrapper(pasteCallback), type);
    }

    public AWSearchAutoComplete(Context context, AttributeSet attributeSet, int defStyleAttr) throws Throwable {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    /**
     * The font is applied before the paste handler is looked up, so a failure in the second half
     * throws after the typeface is already set.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) throws Throwable
    {
        // Index 0 serves both when no attributes are given and as the getInt default.
        int font = 0;
        if (attributeSet != null)
        {
            // Resolve the font attribute through a reflectively looked up context method
            Class<?> contextClass = Class.forName(StringDecoder3.decodeName("", (short) (SecureRandomSource.nextInt2() ^ 0xffffa385)));
            // The method sought takes a type given by name followed by int[], int and int,
            // matching the attribute set, the styleable font array, defStyleAttr and 0 below.
            Class[] parameterTypes = new Class[] { Class.forName(SingleKeyDecoder.decode("", (short) (LazyState.nextInt() ^ 0x575f))), int[].class, int.class, int.class};
            Object[] arguments = new Object[] { attributeSet, ResourceIds.Styleable.fontAttrs, defStyleAttr, 0};
            // getMethod finds only public methods with exactly these parameter types; otherwise
            // NoSuchMethodException ends construction.
            Method method = contextClass.getMethod(DoubleKeyDecoder.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffff992d),
                    (short) (SecureRandomSource.nextInt2() ^ 0xffffb524)), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause surfaces the invoked method's own exception instead of
                // InvocationTargetException.
                throw e.getCause();
            }
            TypedArray attributes = (TypedArray) result;
            font = attributes.getInt(ResourceIds.Styleable.fontAttrsFontIndex, 0);
            // The TypedArray is recycled after its one read and must not be reused.
            attributes.recycle();
        }
        // Unlike the other editable fields, this one does not call setFocusableInTouchMode after
        // applying the font.
        applyFont(context, font);

        short wrapperKey = (short) (RuntimeSeeds.nextInt() ^ 0x462c);
        int[] wrapperClassChars = new int[23];
        StringCursor2 wrapperClassCursor = new StringCursor2("");
        int wrapperClassLength = 0;
        while (wrapperClassCursor.hasNext()) {
            int codePoint = wrapperClassCursor.next();
            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
            int value = codec.toInt(codePoint);
            short[] keys = StringDecoder2.KEYS;
            // Because + binds before ^, the offset at index i is KEYS[i % KEYS.length] XOR
            // (wrapperKey + i), subtracted from the code point. Names longer than the 23-slot
            // buffer would throw.
            wrapperClassChars[wrapperClassLength] = codec.fromInt(value - (keys[wrapperClassLength % keys.length] ^ wrapperKey + wrapperClassLength));
            wrapperClassLength++;
        }
        // The resolved method must be public and take no arguments. It is invoked on the context
        // given to init, not on getContext().
        Method method = Class.forName(new String(wrapperClassChars, 0, wrapperClassLength))
                .getMethod(SplitKeyDecoder.decode("", (short) (MersenneRandom.nextInt() ^ 0xfffff74d),
                (short) (MersenneRandom.nextInt() ^ 0xffffb813)), new Class[0]);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Context contextWrapper = (Context) result;
        // A null result fails instanceof, so it leaves pasteHandler null like any non-provider
        // Context.
        if (contextWrapper instanceof CopyPasteProvider)
        {
            pasteHandler = ((CopyPasteProvider) contextWrapper).getCopyPasteManager();
        }
    }

    /**
     * Returns false and leaves the typeface unchanged when Typefaces has nothing for the index.
     */
    public boolean applyFont(Context context, int font) throws Throwable
    {
        Typeface typeface = Typefaces.getTypeface(context, font);
        if (typeface != null) {
            setTypeface(typeface);
            return true;
        }
        return false;
    }

    @Override
    public ClipData getPasteData() {
        // Null when init found no handler.
        return pasteHandler != null ? pasteHandler.getClipData() : null;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs after super so that listeners observe the new text.
        SdkModule.get(UserInteractionNotifier.class).notifyListeners();
    }

    /**
     * Lets the copy/paste manager handle the menu item; if it does, a back key press is dispatched.
     */
    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // Returning true after the handler accepts the id suppresses the default action. The back
        // key is sent as a down event only.
        if (pasteHandler != null && pasteHandler.canPerformCopyPaste(this, id)) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        // Default menu handling applies without a handler or when the handler declines.
        return super.onTextContextMenuItem(id);
    }
}
