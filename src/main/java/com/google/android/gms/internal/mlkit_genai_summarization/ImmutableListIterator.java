/*
 * Iterates a zzez list by index: the list's size and n go to AbstractIndexIterator, and each
 * element is read with get.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class ImmutableListIterator extends AbstractIndexIterator
{
    public final zzez list;
    
    public ImmutableListIterator(final zzez list, final int n) {
        super(list.size(), n);
        this.list = list;
    }
    
    @Override
    public final Object getElement(final int n) {
        return this.list.get(n);
    }
}
