/*
 * Extends a read-only AppCompat text view so that text selection works with a copy/paste policy
 * held by the context. The constructors declare no checked exceptions, so init wraps all of its
 * reflective work and rethrows any failure unchecked through sneakyThrow. init applies the font
 * and stores pasteHandler, but only the action-mode overloads use that field.
 * onTextContextMenuItem looks the provider up again through getContext() on every call, and
 * getPasteData always returns null. A touch down while text is selected clears the selection by
 * resetting the text.
 */
package com.lanrilor.ui.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.clipboard.CopyPasteManager;
import app.clipboard.CopyPasteProvider;
import app.clipboard.PasteAware;
import app.loader.IntCodec2;
import app.loader.Launcher;
import app.loader.ReflectionHelper2;
import app.loader.Random2;
import app.loader.ReflectUtils;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.LazyState;
import app.loader.SecureRandomSource2;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.network.ResourceIds;

import actionmode.PasteActionCallback;
import actionmode.ActionModeCallbackWrapper;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AWTextView extends AppCompatTextView implements PasteAware
{
    /**
     * Read only by the startActionMode overloads; the context-menu path repeats its own lookup
     * instead.
     */
    public CopyPasteManager pasteHandler = null;

    /**
     * Failures in init surface as unchecked throwables even though no exception is declared.
     */
    public AWTextView(Context context)
    {
        super(context);
        init(context, null, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The handler is read at call time and is null until init has finished.
        return super.startActionMode(new PasteActionCallback(pasteHandler, callback));
    }

    public AWTextView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        PasteActionCallback pasteCallback = new PasteActionCallback(pasteHandler, callback);
        // Typed action modes get an extra ActionModeCallbackWrapper around the paste-aware
        // callback.
        return super.startActionMode(new ActionModeCallbackWrapper(pasteCallback), type);
    }

    public AWTextView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    /**
     * The outer try wraps the font stage and the handler stage together, so a checked failure in
     * either one is rethrown unchanged but undeclared.
     */
    private void init (Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        try {
            // Index 0 is used without attributes and is also the getInt default.
            int font = 0;
            if (attributeSet != null)
            {
                // Resolve the font attribute through a reflectively looked up context method
                Class<?> contextClass = Class.forName(Launcher.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffff9b52)));
                short attrKey = (short) (LazyState.nextInt() ^ 0x3f8);
                short attrStep = (short) (LazyState.nextInt() ^ 0x4a8a);
                int[] attrChars = new int[25];
                StringCursor2 attrCursor = new StringCursor2("");
                int attrLength = 0;
                while (attrCursor.hasNext()) {
                    int codePoint = attrCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    // The offset is added here, not subtracted: at index i the value grows by
                    // (i·attrStep) XOR attrKey, so index 0 adds attrKey alone. The 25-slot buffer
                    // limits the length.
                    attrChars[attrLength] = codec.fromInt((attrLength * attrStep ^ attrKey) + codec.toInt(codePoint));
                    attrLength++;
                }
                Class[] parameterTypes = new Class[] {Class.forName(new String(attrChars, 0, attrLength)), int[].class, int.class, int.class};
                // These four arguments match the parameter types: the attribute set, the styleable
                // font array, defStyleAttr and 0.
                Object[] arguments = new Object[] {attributeSet, ResourceIds.Styleable.fontAttrs, defStyleAttr, 0};
                short methodKey = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff95a);
                int[] methodChars = new int[22];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    // Each code point is lowered by methodKey + index, within a 22-slot buffer.
                    methodChars[methodLength] = codec.fromInt(codec.toInt(codePoint) - (methodKey + methodLength));
                    methodLength++;
                }
                // The method must be public with exactly these parameter types, or
                // NoSuchMethodException reaches sneakyThrow.
                Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    // Rethrowing the cause reports the invoked method's own exception, which the
                    // outer catch then passes on.
                    throw e.getCause();
                }
                TypedArray attributes = (TypedArray) result;
                font = attributes.getInt(ResourceIds.Styleable.fontAttrsFontIndex, 0);
                // Recycled after the single read and not usable afterwards.
                attributes.recycle();
            }

            // No setFocusableInTouchMode call follows here, unlike the editable fields.
            applyFont(context, font);

            Class<?> wrapperClass = Class.forName(ReflectionHelper2.decode("",
                    (short) (Random2.getValue() ^ 0xffffd69a), (short) (Random2.getValue() ^ 0xfffff77e)));
            short wrapperKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffffa364);
            short wrapperStep = (short) (SecureRandomSource2.nextInt4() ^ 0xffffcd45);
            int[] wrapperMethodChars = new int[21];
            StringCursor2 wrapperMethodCursor = new StringCursor2("");
            int wrapperMethodLength = 0;
            while (wrapperMethodCursor.hasNext()) {
                int codePoint = wrapperMethodCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                short[] keys = StringDecoder2.KEYS;
                // Since + binds before ^, index i adds KEYS[i % KEYS.length] XOR (2·wrapperKey +
                // i·wrapperStep) to the code point; at index 0 the step drops out, leaving KEYS[0]
                // XOR 2·wrapperKey.
                wrapperMethodChars[wrapperMethodLength] = codec.fromInt((keys[wrapperMethodLength % keys.length] ^ wrapperKey + wrapperKey + wrapperMethodLength * wrapperStep) + value);
                wrapperMethodLength++;
            }
            // The method must be public and take no arguments; it is invoked on the context given
            // to init.
            Method method = wrapperClass.getMethod(new String(wrapperMethodChars, 0, wrapperMethodLength), new Class[0]);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context contextWrapper = (Context) result;
            // A null result fails instanceof, leaving pasteHandler null.
            if (contextWrapper instanceof CopyPasteProvider)
            {
                pasteHandler = ((CopyPasteProvider) contextWrapper).getCopyPasteManager();
            }
        } catch (Throwable e) {
            // sneakyThrow never returns; writing throw in front of it tells the compiler this path
            // ends.
            throw sneakyThrow(e);
        }
    }

    /**
     * Clears an active selection on touch down by setting the text again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Only a down event with a non-empty selection triggers the reset, so plain taps without a
        // selection pass straight through.
        if (getSelectionStart() != getSelectionEnd() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The text is saved first because setText(null) replaces it with empty text, and
            // restoring the saved text drops the selection.
            CharSequence text = getText();
            setText(null);
            setText(text);
        }
        // The event is always forwarded, even after the reset.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public ClipData getPasteData() {
        // Always null, regardless of pasteHandler.
        return null;
    }

    /**
     * Lets the copy/paste manager of the wrapped context handle the menu item; if it does,
     * a back key press is dispatched.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        try {
            // Uses getContext() rather than the context from construction, and repeats the
            // reflective lookup on every menu action instead of reading pasteHandler.
            Context context = getContext();
            Method method = Class.forName(SdkProbe.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffff8f54)))
                    .getMethod(ReflectUtils.decodeShifted("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffc5ef), (short) (SecureRandomSource2.nextInt4() ^ 0xfffffa36)), new Class[0]);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context contextWrapper = (Context) result;
            // Both conditions must hold: the Context must be a CopyPasteProvider and its manager
            // must accept this view and id. Only then is the default action skipped and a single
            // back-key down event dispatched.
            if (contextWrapper instanceof CopyPasteProvider && ((CopyPasteProvider) contextWrapper).getCopyPasteManager().canPerformCopyPaste(this, id)) {
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                return true;
            }
            // The default handling runs when the Context is not a provider or the manager declines
            // the id.
            return super.onTextContextMenuItem(id);
        } catch (Throwable e) {
            // Reflection exceptions such as ClassNotFoundException leave this method unchecked.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns true and sets the typeface only when Typefaces has one for the index; otherwise
     * nothing changes.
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

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets a
        // checked exception leave a method that does not declare it. The declared return type is
        // never actually produced.
        throw (T) thrown;
    }
}
