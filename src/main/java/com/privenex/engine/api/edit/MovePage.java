/*
 * Page-navigation choices passed to EditAPI.setMovePage along with an int.
 */
package com.privenex.engine.api.edit;

public enum MovePage
{
    FIRST,
    PREV,
    NEXT,
    LAST,
    SETPAGE
}
