/*
 * Image view for header icons that caps its measured size. init seeds the width and height limits
 * from dimension resources, then overrides them from XML attributes through a reflectively
 * resolved styled-attribute call. The setMaxWidth and setMaxHeight overrides record each limit in
 * widthLimit or heightLimit and pass it on to ImageView, and the matching getters return those
 * fields. onMeasure reads the limits through the getters and narrows AT_MOST or UNSPECIFIED specs
 * to them.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import annotation.NonNull;
import annotation.Nullable;

import codec.CharCodec;
import codec.KeyMask;
import codec.KeySalt;
import codec.KeySeed;
import codec.StringCursor;
import codec.SymbolDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jalvidor.email.R;

public class SdkHeaderImageView extends ImageView {

    /**
     * Current caps in pixels, returned by the overridden getters and read by onMeasure.
     */
    public int heightLimit;
    public int widthLimit;

    public SdkHeaderImageView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public SdkHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(@NonNull Context context, @Nullable AttributeSet attrs) throws Throwable {
        Integer zero = 0;
        // When attrs is null only these fields are set, without calling ImageView's setters;
        // onMeasure still enforces them because it reads getMaxWidth and getMaxHeight.
        widthLimit = (int) getResources().getDimension(R.dimen.header_icon_width);
        heightLimit = (int) getResources().getDimension(R.dimen.sdk_header_icon_height);
        if (attrs != null) {
            // Reads the styled attributes through a reflectively resolved method on the context
            Class<?> targetClass = Class.forName(SymbolDecoder.decode("",
                    (short) (KeySalt.value() ^ 0xffffd2a7), (short) (KeySalt.value() ^ 0xffffcb56)));
            short offset = (short) (KeyMask.value() ^ 0x4f0);
            // Each code point is shifted down by offset plus its index to rebuild the parameter
            // type name; only the first typeLength slots of the 25-slot buffer go into the String.
            int[] typeChars = new int[25];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int ch = typeCursor.next();
                CharCodec codec = CharCodec.forChar(ch);
                typeChars[typeLength] = codec.encode(codec.decode(ch) - (offset + typeLength));
                typeLength++;
            }
            Class[] paramTypes = new Class[4];
            paramTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
            paramTypes[1] = int[].class;
            paramTypes[3] = paramTypes[2] = int.class;
            // Arguments line up with paramTypes: attrs, the styleable array, and boxed zero for
            // both int parameters.
            Object[] args = {attrs, R.styleable.SdkHeaderImageView, zero, zero};
            short key = (short) (KeySeed.value() ^ 0xffffc0eb);
            short step = (short) (KeySeed.value() ^ 0xffffc8c7);
            // Method-name characters are rebuilt by subtracting (nameLength * step) ^ key from
            // each code point; the multiplication binds before the XOR.
            int[] nameChars = new int[22];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int ch = nameCursor.next();
                CharCodec codec = CharCodec.forChar(ch);
                nameChars[nameLength] = codec.encode(codec.decode(ch) - (nameLength * step ^ key));
                nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
            Object result;
            // Unwraps InvocationTargetException so the invoked method's own exception reaches the
            // caller.
            try {
                method.setAccessible(true);
                result = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            TypedArray asArray = (TypedArray) result;
            // Attribute values win, and the dimension resources read above serve as fallbacks;
            // going through setMaxWidth and setMaxHeight updates both the fields and ImageView.
            setMaxWidth(asArray.getDimensionPixelSize(R.styleable.SdkHeaderImageView_maxImageWidth, widthLimit));
            setMaxHeight(asArray.getDimensionPixelSize(R.styleable.SdkHeaderImageView_maxImageHeight, heightLimit));
            asArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fit inside maximum
        int newWidthMeasureSpec = widthMeasureSpec;
        int newHeightMeasureSpec = heightMeasureSpec;

        int widthMode = MeasureSpec.getMode(newWidthMeasureSpec);
        // EXACTLY specs pass through unchanged; only AT_MOST and UNSPECIFIED are narrowed.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            int widthSize = MeasureSpec.getSize(newWidthMeasureSpec);
            int maxWidth = getMaxWidth();

            // With a 200 px cap, AT_MOST 500 becomes AT_MOST 200 and UNSPECIFIED becomes AT_MOST
            // 200. AT_MOST 150 stays as it is because the cap is not smaller, and
            // Integer.MAX_VALUE means no cap.
            if (maxWidth != Integer.MAX_VALUE && (maxWidth < widthSize || widthMode == MeasureSpec.UNSPECIFIED)) {
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
        }
        int heightMode = MeasureSpec.getMode(newHeightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int heightSize = MeasureSpec.getSize(newHeightMeasureSpec);
            int maxHeight = getMaxHeight();

            // Height follows the same rule as width, independently of it.
            if (maxHeight != Integer.MAX_VALUE && (maxHeight < heightSize || heightMode == MeasureSpec.UNSPECIFIED)) {
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        // Stored for getMaxHeight and onMeasure, then passed on so ImageView's own limit matches.
        this.heightLimit = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    @Override
    public int getMaxHeight() {
        return this.heightLimit;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.widthLimit = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    @Override
    public int getMaxWidth() {
        return this.widthLimit;
    }
}
