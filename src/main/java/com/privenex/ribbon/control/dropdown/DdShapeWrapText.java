/*
 * Reuses DdObjectWrapText unchanged under a shape-specific class name and adds no behaviour.
 */
package com.privenex.ribbon.control.dropdown;

public class DdShapeWrapText extends DdObjectWrapText
{
}
