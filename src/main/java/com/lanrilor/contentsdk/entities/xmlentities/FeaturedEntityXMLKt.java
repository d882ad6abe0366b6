/*
 * Defines featured-content constants: three int codes distinguishing file, category and folder
 * entries, and the XML names homeViewShortcut, shortcutId, type and order used to read shortcut
 * entries.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import ucc.k_2;

public final class FeaturedEntityXMLKt {
    public static final int FEATURED_FILE = 1;
    public static final int FEATURED_CATEGORY = 2;
    public static final int FEATURED_FOLDER = 3;

    @k_2
    public static final String FEATURED_CONTENT_SHORTCUT_NODE =
            "homeViewShortcut";
    @k_2
    public static final String FEATURED_CONTENT_SHORTCUT_ID =
            "shortcutId";
    @k_2
    public static final String FEATURED_CONTENT_TYPE = "type";
    @k_2
    public static final String FEATURED_CONTENT_ORDER = "order";
}
