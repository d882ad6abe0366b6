/*
 * Empty abstract subclass of DocumentFragmentByFeature with no members.
 */
package com.privenex.document.baseframe;

public abstract class DocumentFragmentByProduct extends DocumentFragmentByFeature {

}
