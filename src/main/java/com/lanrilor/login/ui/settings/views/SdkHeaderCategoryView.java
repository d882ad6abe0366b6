/*
 * Hosts a titled group of settings headers: init inflates the category layout into this frame,
 * finds the title, shadow and container views, and applies the title and shadow flags from XML
 * attributes when they are given. Each CustomHeader becomes a child view through createView2,
 * using the inflater stored by init, and goes into headersContainer. The header is also kept in
 * customHeaders in the same order. Every constructor runs init, so the inflater and child views
 * exist before any setter or header method is called.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.login.ui.settings.model.CustomHeader;

import codec.CharCodec;
import codec.KeyMask;
import codec.KeyNonce;
import codec.KeyOffset;
import codec.KeySalt;
import codec.KeySeed;
import codec.KeyTweak;
import codec.LabelDecoder;
import codec.NameDecoder;
import codec.StringCursor;
import codec.SymbolDecoder;
import codec.TableDecoder;
import codec.TextDecoder;
import codec.TypeDecoder;

import annotation.NonNull;
import annotation.Nullable;
import annotation.StringRes;

import util.ViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.jalvidor.email.R;

public class SdkHeaderCategoryView extends FrameLayout {

    public TextView titleView;
    public View topShadow;
    public View bottomShadow;
    public LinearLayout headersContainer;
    /**
     * Kept from init so that addHeader and setCustomHeadersList inflate header views with the same
     * inflater.
     */
    public LayoutInflater inflater;

    /**
     * Holds the headers in the order their views were added to headersContainer;
     * setCustomHeadersList replaces it as a whole.
     */
    public List<CustomHeader> customHeaders;

    public SdkHeaderCategoryView(Context context) throws Throwable {
        super(context, null);
        init(context, null);
    }

    public SdkHeaderCategoryView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        init(context, attrs);
    }

    public SdkHeaderCategoryView(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(@NonNull Context context, @Nullable AttributeSet attrs) throws Throwable {
        // Boxed zero passed for both int parameters of the reflective call below; Method.invoke
        // unboxes it.
        Integer zero = 0;
        // Looks up the inflater through a reflectively resolved method on the context
        Object[] serviceArgs = {TextDecoder.decode("", (short) (KeySeed.value() ^ 0xfffff8f9),
                (short) (KeySeed.value() ^ 0xfffff0ec))};
        Class<?> targetClass = Class.forName(NameDecoder.decode("",
                (short) (KeySalt.value() ^ 0xffffa21d)));
        Class[] serviceParamTypes = {Class.forName(TypeDecoder.decode("", (short) (KeyMask.value() ^ 0x6b48)))};
        Method serviceMethod = targetClass.getMethod(SymbolDecoder.decode("",
                (short) (KeyOffset.value() ^ 0xffffbc94), (short) (KeyOffset.value() ^ 0xffffefb6)), serviceParamTypes);
        Object service;
        // An exception thrown inside the invoked method arrives wrapped in
        // InvocationTargetException, and the catch rethrows the underlying cause so callers see
        // the original error.
        try {
            serviceMethod.setAccessible(true);
            service = serviceMethod.invoke(context, serviceArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        inflater = (LayoutInflater) service;
        // Attaching to this frame (true) makes the returned view the frame itself, so the
        // findViewById calls below search the freshly inflated children.
        @SuppressWarnings("ConstantConditions")
        View view = inflater.inflate(R.layout.sdk_header_category, this, true);

        titleView = (TextView) view.findViewById(R.id.title);
        headersContainer = (LinearLayout) view.findViewById(R.id.headersContainer);
        topShadow = view.findViewById(R.id.topShadow);
        bottomShadow = view.findViewById(R.id.bottomShadow);

        // Starts empty so getCustomHeaderList returns a usable list before any header is added.
        customHeaders = new ArrayList<>();

        if (attrs != null) {
            // Reads the styled attributes through a reflectively resolved method on the context
            Class<?> styledClass = Class.forName(TableDecoder.decode("", (short) (KeyNonce.value() ^ 0xffffabfa)));
            // The four parameter types line up with styledArgs in order: the first type, resolved
            // by name, takes attrs, int[] takes the styleable array, and both ints take zero.
            Class[] styledParamTypes = new Class[4];
            styledParamTypes[0] = Class.forName(LabelDecoder.decode("",
                    (short) (KeyOffset.value() ^ 0xffffc299), (short) (KeyOffset.value() ^ 0xffffcff8)));
            styledParamTypes[1] = int[].class;
            styledParamTypes[3] = styledParamTypes[2] = int.class;
            Object[] styledArgs = {attrs, R.styleable.HeaderCategoryView, zero, zero};
            short base = (short) (KeyTweak.value() ^ 0x808);
            short step = (short) (KeyTweak.value() ^ 0x1f6b);
            // Each code point from the cursor becomes a method-name character by adding a
            // key-table entry XORed with (base + base + length * step), since + binds before ^;
            // only the first length slots of the 22-slot buffer go into the String.
            int[] nameChars = new int[22];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.next();
                CharCodec codec = CharCodec.forChar(ch);
                int value = codec.decode(ch);
                short[] keys = TableDecoder.keys;
                nameChars[length] = codec.encode((keys[length % keys.length] ^ base + base + length * step) + value);
                length++;
            }
            Method styledMethod = styledClass.getMethod(new String(nameChars, 0, length), styledParamTypes);
            Object styled;
            try {
                styledMethod.setAccessible(true);
                styled = styledMethod.invoke(context, styledArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            TypedArray asArray = (TypedArray) styled;

            // A missing title attribute yields null, which leaves whatever text the layout gives
            // the title view.
            String title = asArray.getString(R.styleable.HeaderCategoryView_adjustableTitle);
            if (title != null) {
                setTitle(title);
            }

            // Both shadows default to visible when their attribute is absent.
            boolean showTopShadow = asArray.getBoolean(R.styleable.HeaderCategoryView_showTopShadow, true);
            topShadow.setVisibility(showTopShadow ? VISIBLE : GONE);

            boolean showBottomShadow = asArray.getBoolean(R.styleable.HeaderCategoryView_showBottomShadow, true);
            bottomShadow.setVisibility(showBottomShadow ? VISIBLE : GONE);

            // The TypedArray is handed back here, so every attribute read has to come before this
            // call.
            asArray.recycle();
        }
    }

    public void setTitle(@NonNull String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int titleId) {
        titleView.setText(titleId);
    }

    public void setPosition(int position) {
        ViewUtils.applyPosition(titleView, position, true);
    }

    public void setTopShadowVisibility(boolean visible) {
        topShadow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomShadowVisibility(boolean visible) {
        bottomShadow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Needs the inflater from init; the view and the list entry are added together, so view order
     * and list order stay matched.
     */
    public void addHeader(@NonNull CustomHeader header) {
        headersContainer.addView(header.createView2(inflater, headersContainer));
        ViewUtils.refreshGroup(headersContainer, false);
        customHeaders.add(header);
    }

    /**
     * Returns the live list, not a copy, and addHeader appends to this same list.
     */
    public List<CustomHeader> getCustomHeaderList() {
        return customHeaders;
    }

    /**
     * Old child views are removed first, so an empty list leaves the container empty.
     */
    public void setCustomHeadersList(@NonNull List<CustomHeader> headerList) {
        headersContainer.removeAllViews();
        for (CustomHeader header : headerList) {
            headersContainer.addView(header.createView2(inflater, headersContainer));
            ViewUtils.refreshGroup(headersContainer, false);
        }
        // Keeps the caller's list object itself, so later addHeader calls append to it and that
        // list must allow additions.
        customHeaders = headerList;
    }
}
