/*
 * An edit text that applies a custom font from XML attributes and routes copy and paste through a
 * CopyPasteManager taken from its context. Each constructor calls initAttributes, which resolves a
 * context method by run-time names to read the font id from a TypedArray, applies the typeface and
 * enables focus in touch mode. It then invokes a no-argument method on the context and keeps the
 * manager when the result is a CopyPasteProvider. Action modes, paste data and context-menu items
 * use that manager, and each text change notifies UserInteractionNotifier.
 */
package com.lanrilor.ui.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.SdkModule;

import com.lanrilor.login.UserInteractionNotifier;

import actionmode.ActionModeCallbackWrapper;
import actionmode.PasteActionCallback;


import java.lang.reflect.InvocationTargetException;

import app.loader.IntCodec2;
import loader.OffsetSource;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import app.network.ResourceIds;

import app.clipboard.CopyPasteManager;
import app.clipboard.CopyPasteProvider;
import app.clipboard.PasteAware;

/**
 * <p>A wrapper around the {@link AppCompatEditText} class, adding a custom font support.</p>
 */
public class AWEditText extends AppCompatEditText implements PasteAware {

    /**
     * Null unless the resolved context is a CopyPasteProvider; the action-mode callbacks receive
     * it even when it is null.
     */
    public CopyPasteManager clipboardHelper = null;

    /**
     * The constructors declare no checked exceptions, because initAttributes catches every
     * Throwable and rethrows it through sneakyThrow.
     */
    public AWEditText(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(new PasteActionCallback(clipboardHelper, callback));
    }

    public AWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        PasteActionCallback cb = new PasteActionCallback(clipboardHelper,callback);
        // Layers an ActionModeCallbackWrapper over the PasteActionCallback that holds the caller's
        // callback.
        return super.startActionMode(new ActionModeCallbackWrapper(cb), type);

    }

    public AWEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        try {
            int fontId = 0;
            if (attributeSet != null) {
                Class<?> targetClass = Class.forName(SdkProbe.decodeWithKey("", (short) (SecureRandomSource.nextInt2() ^ 0xffff89bc), (short) (SecureRandomSource.nextInt2() ^ 0xfffff336)));
                // The parameter types line up with args: the attribute set, the CustomFont array,
                // the default style and a zero int.
                Class<?>[] params = new Class[]{Class.forName(StringDecoder2.decodeWithOffset("", (short) (OffsetSource.value() ^ 0x726))),
                        (Class<?>) int[].class, int.class, int.class};
                Object[] args = new Object[]{attributeSet, ResourceIds.Styleable.CustomFont, Integer.valueOf(defStyle), Integer.valueOf(0)};
                // the method name is decoded character by character at run time
                short nameKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffffebc9);
                short nameStep = (short) (SecureRandomSource2.nextInt4() ^ 0xffff867f);
                int[] nameChars = new int[22];
                StringCursor2 nameCursor = new StringCursor2("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int codePoint = nameCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Since * binds tighter than ^, each character subtracts (index * nameStep)
                    // XOR nameKey; at index 0 the shift is just nameKey.
                    nameChars[nameLength] = codec.fromInt(codec.toInt(codePoint) - (nameLength * nameStep ^ nameKey));
                    nameLength++;
                }
                java.lang.reflect.Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), params);
                try {
                    method.setAccessible(true);
                    TypedArray styleAttribs = (TypedArray) method.invoke(context, args);
                    // The font defaults to 0 when the attribute is absent, and the TypedArray is
                    // recycled after this single read.
                    fontId = styleAttribs.getInt(ResourceIds.Styleable.CustomFont_font, 0);
                    styleAttribs.recycle();
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
            }

            // Runs even without attributes, with font id 0.
            applyFont(context, fontId);
            setFocusableInTouchMode(true);
            java.lang.reflect.Method contextMethod = null;
            Object[] contextArgs = null;
            short classKey = (short) (SeedMixer.nextInt() ^ 0x4121);
            short classStep = (short) (SeedMixer.nextInt() ^ 0x2037);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int value = codec.toInt(codePoint);
                short[] keys = StringDecoder2.KEYS;
                // Here + binds tighter than ^, so the encoded value gets keys[i % keys.length] XOR
                // (2 * classKey + i * classStep) added to it.
                classChars[classLength] = codec.fromInt((keys[classLength % keys.length] ^ classKey + classKey + classLength * classStep) + value);
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] contextParams = new Class[0];
            contextMethod = contextClass.getMethod(SdkProbe.getServiceClause("", (short) (OffsetSource.value() ^ 0x1e5c)), contextParams);
            contextArgs = new Object[0];
            try {
                contextMethod.setAccessible(true);
                // Only a CopyPasteProvider result sets clipboardHelper; any other Context leaves
                // it null.
                Context resolvedContext = (Context) contextMethod.invoke(context, contextArgs);
                if (resolvedContext instanceof CopyPasteProvider) {
                    CopyPasteProvider provider = (CopyPasteProvider) resolvedContext;
                    clipboardHelper = provider.getCopyPasteManager();
                }
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns true only when Typefaces returns a typeface and it has been applied.
     */
    public boolean applyFont(final Context context, final int fontId) throws Throwable {
        Typeface typeface = Typefaces.getTypeface(context, fontId);
        if (typeface != null) {
            setTypeface(typeface);
            return true;
        }
        return false;
    }

    @Override
    public ClipData getPasteData() {
        if (clipboardHelper != null)
            return clipboardHelper.getClipData();
        else
            return null;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires for every text change, including programmatic ones.
        UserInteractionNotifier userInteractionNotifier = SdkModule.resolve(UserInteractionNotifier.class);
        userInteractionNotifier.notifyListeners();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // When the manager claims this action, a BACK key-down event is dispatched and true is
        // returned, which skips the default handling for that id.
        if ((clipboardHelper != null) && (clipboardHelper.canPerformCopyPaste(this, id))) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }

        return super.onTextContextMenuItem(id);
    }

    /**
     * Erasure makes the cast unchecked, so the original Throwable propagates unwrapped and the
     * return value is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
