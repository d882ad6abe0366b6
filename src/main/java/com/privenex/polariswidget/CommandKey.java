/*
 * String keys for entries in a command's Bundle; the ribbon bar stores the previous and newly
 * chosen tab ids under two of them.
 */
package com.privenex.polariswidget;

public class CommandKey {

    public static final String COLOR = "color";

    public static final String HEIGHT = "height";

    public static final String NEW_TAB_ID = "newTabId";

    public static final String OLD_TAB_ID = "oldTabId";

    public static final String ON = "on";

    public static final String TYPE = "type";

    public static final String VALUE = "value";

    public static final String WIDTH = "width";
}
