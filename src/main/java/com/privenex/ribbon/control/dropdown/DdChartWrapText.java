/*
 * Chart variant of the object wrap-text drop-down, inheriting DdObjectWrapText unchanged.
 */
package com.privenex.ribbon.control.dropdown;

public class DdChartWrapText extends DdObjectWrapText {
}
