/*
 * Extends WebView so that the action mode started for text selection can be filtered by a
 * copy/paste policy. When an action mode starts, the view looks up a class and a no-argument
 * method by names built at run time and calls that method on the stored context. If the result is
 * a CopyPasteProvider whose CopyPasteManager reports copying as disabled, the mode starts with the
 * callback wrapped in CalendarTypeMapper; otherwise it starts with the original callback. Touch
 * events also reach an optional gesture detector before normal WebView handling.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.loader.IntCodec2;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;

import app.clipboard.CopyPasteManager;
import app.clipboard.CopyPasteProvider;

import app.preferences.secure.SDKContextHolder;

import selection.CalendarTypeMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CopyEnabledWebView extends WebView {

    private final static String TAG = "CopyEnabledWebView";

    /**
     * Kept from construction because startActionMode calls the reflected accessor on this exact
     * context.
     */
    private final Context mContext;
    /**
     * Optional; onTouchEvent forwards events to it only while it is non-null.
     */
    private GestureDetector mGestureDetector;

    /**
     * SDKContextHolder.getSDKContext() must return a usable holder before this constructor runs,
     * or construction fails before WebView is set up.
     */
    public CopyEnabledWebView() {
        this(SDKContextHolder.getSDKContext().getContext());
    }

    public CopyEnabledWebView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CopyEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CopyEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * @deprecated Not recommended since 20.10 - Private browsing is no longer supported directly via WebView
     */
    @Deprecated(since = "Not recommended since 20.10 - Private browsing is no longer supported directly via WebView")
    public CopyEnabledWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        this.mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only observes the event; the return value still comes from WebView, so
        // scrolling and selection behave as usual.
        if(mGestureDetector != null)
            mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Stays null unless the resolved context supplies a manager, and a null value means the
        // original callback is used.
        CopyPasteManager copypasteProvider = null;
        try {
            // decode the name of the class declaring the context accessor
            short classSeed = (short) (SeedMixer.nextInt() ^ 0xffff85c4);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forValue(codePoint);
                classChars[classLength] = codec.encode(classSeed + classLength + codec.decode(codePoint));
                classLength++;
            }
            Class<?> sdkCntOutCls = Class.forName(new String(classChars, 0, classLength));
            // decode the name of the accessor method
            short methodSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff3c1);
            short methodOffset = (short) (SecureRandomSource2.nextInt4() ^ 0xfffffa5b);
            int[] methodChars = new int[21];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.forValue(codePoint);
                methodChars[methodLength] = codec.encode(methodSeed + methodLength + codec.decode(codePoint) - methodOffset);
                methodLength++;
            }
            // A null parameter-type list selects the public no-argument overload.
            Method mGetSdkContext = sdkCntOutCls.getMethod(new String(methodChars, 0, methodLength), null);
            Object sdkCntOut;
            try{
                mGetSdkContext.setAccessible(true);
                sdkCntOut = mGetSdkContext.invoke(mContext, null);
            } catch (InvocationTargetException e) {
                // Unwrapping means the caller sees the exception the accessor itself threw, not
                // the reflection wrapper.
                throw e.getCause();
            }
            // A result that is not a Context throws ClassCastException here, which the outer catch
            // rethrows.
            Context sdkContext = (Context) sdkCntOut;

            // instanceof is false for null, so a null result leaves the manager null.
            if(sdkContext instanceof CopyPasteProvider)
            {
                copypasteProvider = ((CopyPasteProvider) sdkContext).getCopyPasteManager();
            }

            // Only an explicit false from isCopyEnabled swaps in the wrapper; a missing provider
            // or manager leaves selection unchanged.
            if(copypasteProvider != null && !copypasteProvider.isCopyEnabled()) {
                return super.startActionMode(new CalendarTypeMapper(callback), type);
            }
            return super.startActionMode(callback, type);
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T, inferred as RuntimeException at the call site, lets a checked
     * Throwable leave the method without being declared or wrapped; the return type only lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
