/*
 * Exposes DdObjectWrapText under its own type, adding no members or overrides.
 */
package com.privenex.ribbon.control.dropdown;

public class DdImageWrapText extends DdObjectWrapText
{
}
