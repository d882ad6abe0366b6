/*
 * Two search states; the constants carry no data beyond their names and order.
 */
package com.privenex.office;

public enum SearchState
{
    NORMAL,
    FIND_NOT_START,
}
