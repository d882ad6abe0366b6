/*
 * Views length elements of another zzez list, starting at offset, without copying them. Each read
 * checks the index against length and then shifts it by offset. zzg returns the parent's array,
 * while zzc and zzb give this window's start and end as the parent's zzc plus offset, and plus
 * offset and length. For example, offset 2 and length 3 over a parent whose zzc is 0 give zzc 2
 * and zzb 5, and get(1) reads parent index 3.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class ImmutableSubList extends zzez
{
    public final zzez list;
    public transient final int offset;
    public transient final int length;
    
    public ImmutableSubList(final zzez list, final int offset, final int length) {
        this.list = list;
        this.offset = offset;
        this.length = length;
    }
    
    @Override
    public final Object get(final int n) {
        zzek.zza(n, this.length, "index");
        return this.list.get(n + this.offset);
    }
    
    @Override
    public final int size() {
        return this.length;
    }
    
    @Override
    public final int zzb() {
        return this.list.zzc() + this.offset + this.length;
    }
    
    @Override
    public final int zzc() {
        return this.list.zzc() + this.offset;
    }
    
    @Override
    public final boolean zzf() {
        return true;
    }
    
    @Override
    public final Object[] zzg() {
        return this.list.zzg();
    }
    
    @Override
    public final zzez subList(final int n, final int n2) {
        zzek.zze(n, n2, this.length);
        final int offset = this.offset;
        // Bounds are checked against this view's length first; then both ends are shifted, so
        // subList(1, 2) of a view at offset 2 becomes subList(3, 4) on the parent instead of a
        // view of a view.
        return this.list.subList(n + offset, n2 + offset);
    }
}
