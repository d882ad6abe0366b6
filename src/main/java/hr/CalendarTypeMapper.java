package hr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrilor.ui.widget.Typefaces;

import app.network.ResourceIds;

/**
 * Styles the SDK's widgets (AWButton, AWCheckBox): the font their "font" attribute names, as
 * AWTextView applies it.
 */
public final class CalendarTypeMapper {

    private CalendarTypeMapper() {
    }

    /**
     * Sets the typeface of the font code in the view's font attribute (0, the default, when it has
     * none); leaves the view's typeface when no typeface stands for the code.
     */
    public static void applyStyle(TextView view, Context context, AttributeSet attrs, int defStyleAttr) {
        int font = 0;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.fontAttrs, defStyleAttr, 0);
            font = attributes.getInt(ResourceIds.Styleable.fontAttrsFontIndex, 0);
            attributes.recycle();
        }
        Typeface typeface = Typefaces.getTypeface(context, font);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
