/*
 * An autocomplete text field that applies a custom font from XML attributes and routes copy and
 * paste through a CopyPasteManager supplied by its context. Every constructor funnels into init,
 * which reads the font attribute through a reflectively resolved context method returning a
 * TypedArray and applies the typeface. It then enables focus in touch mode and obtains a Context
 * from a no-argument method resolved at run time, taking the manager from it when it is a
 * CopyPasteProvider. Both startActionMode overloads hand that manager to PasteActionCallback, and
 * getPasteData and onTextContextMenuItem consult it. Each text change notifies the SDK's
 * UserInteractionNotifier.
 */
package com.lanrilor.ui.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.SdkModule;

import com.lanrilor.login.UserInteractionNotifier;

import actionmode.ActionModeCallbackWrapper;
import actionmode.PasteActionCallback;


import java.lang.reflect.InvocationTargetException;

import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.Random2;
import loader.SaltSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import app.network.ResourceIds;

import app.clipboard.CopyPasteManager;
import app.clipboard.CopyPasteProvider;
import app.clipboard.PasteAware;

public class AWAutoCompleteTextView extends AppCompatAutoCompleteTextView implements PasteAware {

    /**
     * Stays null when the resolved context is not a CopyPasteProvider. getPasteData and
     * onTextContextMenuItem check for null, while startActionMode passes it on as is.
     */
    public CopyPasteManager clipboardHelper = null;

    public AWAutoCompleteTextView(Context context) throws Throwable {
        super(context);
        init(context, null, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Passes clipboardHelper, possibly null, together with the caller's callback to
        // PasteActionCallback.
        return super.startActionMode(new PasteActionCallback(clipboardHelper, callback));
    }

    public AWAutoCompleteTextView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        PasteActionCallback cb = new PasteActionCallback(clipboardHelper,callback);
        // The typed overload adds an ActionModeCallbackWrapper around the same PasteActionCallback
        // that the single-argument overload uses.
        return super.startActionMode(new ActionModeCallbackWrapper(cb), type);

    }

    public AWAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Without attributes the font id stays 0, and 0 is still passed to applyFont.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        int fontId = 0;
        if (attrs != null) {
            // class, parameter and method names are decoded at run time
            short classKey = (short) (SeedMixer.nextInt() ^ 0x48a);
            short classOffset = (short) (SeedMixer.nextInt() ^ 0x408a);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Class name characters are the encoded value minus (classKey + index) plus
                // classOffset, into a 23-slot buffer.
                classChars[classLength] = codec.fromInt(codec.toInt(codePoint) - (classKey + classLength) + classOffset);
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            short paramKey = (short) (Random2.getValue() ^ 0xffffd646);
            int[] paramChars = new int[25];
            StringCursor2 paramCursor = new StringCursor2("");
            int paramLength = 0;
            while (paramCursor.hasNext()) {
                int codePoint = paramCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Parameter type characters add three times paramKey plus the index; for index 4
                // the shift is 3 * paramKey + 4.
                paramChars[paramLength] = codec.fromInt(paramKey + paramKey + paramKey + paramLength + codec.toInt(codePoint));
                paramLength++;
            }
            // The four parameter types line up with args below: the attribute set, the CustomFont
            // styleable array, the default style attribute and a zero int.
            Class<?>[] params = new Class[]{Class.forName(new String(paramChars, 0, paramLength)),
                    (Class<?>) int[].class, int.class, int.class};
            Object[] args = new Object[]{attrs, ResourceIds.Styleable.CustomFont, Integer.valueOf(defStyle), Integer.valueOf(0)};
            short nameKey = (short) (SaltSource.value() ^ 0xffffcf09);
            int[] nameChars = new int[22];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                nameChars[nameLength] = codec.fromInt(nameKey + nameLength + codec.toInt(codePoint));
                nameLength++;
            }
            java.lang.reflect.Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), params);
            try {
                method.setAccessible(true);
                // The resolved method returns a TypedArray. The font value defaults to 0 when the
                // attribute is absent, and the array is recycled right after that single read.
                TypedArray styleAttribs = (TypedArray) method.invoke(context, args);
                fontId = styleAttribs.getInt(ResourceIds.Styleable.CustomFont_font, 0);
                styleAttribs.recycle();
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
        }
        // Runs for every constructor, so a view built in code without attributes still asks
        // Typefaces for font id 0.
        applyFont(context, fontId);
        setFocusableInTouchMode(true);
        short classKey = (short) (SeedMixer.nextInt() ^ 0x75e4);
        short classOffset = (short) (SeedMixer.nextInt() ^ 0x2c35);
        int[] classChars = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int codePoint = classCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            classChars[classLength] = codec.fromInt(classKey + classLength + codec.toInt(codePoint) - classOffset);
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
        short methodKey = (short) (LazyState.getSeed() ^ 0xffff81e4);
        int[] methodChars = new int[21];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int codePoint = methodCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            int value = codec.toInt(codePoint);
            short[] keys = StringDecoder2.KEYS;
            // Since + binds tighter than ^, each character subtracts keys[i % keys.length] XOR
            // (methodKey + i), cycling through the KEYS table by index.
            methodChars[methodLength] = codec.fromInt(value - (keys[methodLength % keys.length] ^ methodKey + methodLength));
            methodLength++;
        }
        Class<?>[] params = new Class[0];
        Object[] args = new Object[0];
        java.lang.reflect.Method contextMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), params);
        try {
            contextMethod.setAccessible(true);
            // The no-argument method is invoked on the constructor's context, and the type of its
            // Context result decides whether a clipboard manager is used.
            Context resolvedContext = (Context) contextMethod.invoke(context, args);
            if (resolvedContext instanceof CopyPasteProvider) {
                CopyPasteProvider provider = (CopyPasteProvider) resolvedContext;
                clipboardHelper = provider.getCopyPasteManager();
            }
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
    }

    /**
     * Returns whether a typeface was found and set; when Typefaces returns null, the current
     * typeface is left unchanged.
     */
    public boolean applyFont(Context context, int fontId) throws Throwable {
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
        // Runs on every text change, including programmatic setText, so each change notifies the
        // interaction listeners.
        UserInteractionNotifier userInteractionNotifier = SdkModule.resolve(UserInteractionNotifier.class);
        userInteractionNotifier.notifyListeners();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // When the manager claims this menu action, a BACK key-down event is dispatched and true
        // is returned, so the default handling for that id never runs.
        if ((clipboardHelper != null) && (clipboardHelper.canPerformCopyPaste(this, id))) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }

        return super.onTextContextMenuItem(id);
    }
}
