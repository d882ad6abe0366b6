/*
 * Builds the Bundle parameters that commands receive: an "on" boolean flag, an int or String
 * "type", a copied set of hyperlink keys, and paste data.
 */
package com.privenex.office.evengine;

import android.os.Bundle;

import unnamed.BooleanBundleFactory;
import unnamed.IntBundleFactory;
import unnamed.StringBundleFactory;

public final class EvCommandParams
{
    public static Bundle makeOnParam()
    {
        return BooleanBundleFactory.create("on", true);
    }

    public static Bundle makeOffParam()
    {
        return BooleanBundleFactory.create("on", false);
    }

    public static Bundle makeIntTypeParam(int id)
    {
        return IntBundleFactory.create(id, "type");
    }

    public static Bundle makeStringTypeParam(String type)
    {
        return StringBundleFactory.create("type", type);
    }

    /**
     * Copies the eight hyperlink keys from src into dest, writing 0, false or an empty string for
     * keys src lacks, so dest always ends up with all eight and loses any values it held for them;
     * dest is returned for chaining.
     */
    public static Bundle copyHyperlinkParam(Bundle dest, Bundle src)
    {
        dest.putInt("hyperlink-link-type", src.getInt("hyperlink-link-type", 0));
        dest.putBoolean("hyperlink-used", src.getBoolean("hyperlink-used", false));
        dest.putBoolean("hyperlink-auto", src.getBoolean("hyperlink-auto", false));
        dest.putString("hyperlink-display-text", src.getString("hyperlink-display-text", ""));
        dest.putString("hyperlink-url", src.getString("hyperlink-url", ""));
        dest.putInt("hyperlink-page", src.getInt("hyperlink-page", 0));
        dest.putInt("hyperlink-sheet", src.getInt("hyperlink-sheet", 0));
        dest.putString("hyperlink-sheet-cell", src.getString("hyperlink-sheet-cell", ""));
        return dest;
    }

    public static Bundle makePasteParams(String type, String data, boolean isNative)
    {
        Bundle param = new Bundle();
        param.putString("type", type);
        param.putString("clipboard_data", data);
        // The native flag is stored as an int rather than a boolean, so readers use getInt, where
        // 1 means native.
        param.putInt("clipboard_native", isNative ? 1 : 0);
        return param;
    }
}
