/*
 * Empty abstract subclass of DocumentFragment, extended by DocumentFragmentByProduct.
 */
package com.privenex.document.baseframe;

public abstract class DocumentFragmentByFeature extends DocumentFragment {
}
