/*
 * Holds the name of the command the ribbon bar sends when the user picks another category tab.
 */
package com.privenex.polariswidget;

public class Commands {

    public static final String UiRibbonTabChanged = "UiRibbonTabChanged";
}
