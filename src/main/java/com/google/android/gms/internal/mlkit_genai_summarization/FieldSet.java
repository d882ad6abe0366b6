/*
 * Stores message field values keyed by their zzabt descriptor in a Log2 map, and checks each
 * value's Java type against the descriptor before storing it. Repeated fields must be given as a
 * List, which is copied element by element after each element is checked. makeImmutable calls zzq
 * on each zzacc value and then freezes the map itself. A zzacm value sets hasLazyField, which
 * makes iteration wrap the entries in a MeetingService iterator.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FieldSet
{
    public static final FieldSet DEFAULT_INSTANCE;
    /**
     * The map has an array part and an overflow part; every whole-set walk here visits the array
     * entries by index first, then the overflow entries.
     */
    public final Log2 fields;
    /**
     * setField only ever sets this flag, never clears it, even when the field is later overwritten
     * with a non-zzacm value; clone copies it as is.
     */
    public boolean hasLazyField;
    public boolean isImmutable;
    
    static {
        // Built through the boolean constructor, so it is already frozen before any caller can
        // reach it.
        DEFAULT_INSTANCE = new FieldSet(true);
    }
    
    public FieldSet() {
        this.fields = new AbstractInviteesBinding();
    }
    
    public FieldSet(final boolean b) {
        this.fields = (Log2)new AbstractInviteesBinding();
        this.makeImmutable();
        this.makeImmutable();
    }
    
    public static FieldSet getDefaultInstance() {
        return FieldSet.DEFAULT_INSTANCE;
    }
    
    /**
     * Only MESSAGE-typed entries are checked; every other type counts as initialized. A repeated
     * entry (zzd true) fails on its first failing element, so an empty list passes.
     */
    public static boolean isInitializedEntry(final Map.Entry entry) {
        final zzabt protoField = (zzabt)entry.getKey();
        if (protoField.zzc() == zzaei.MESSAGE) {
            if (!protoField.zzd()) {
                return isInitializedValue(entry.getValue());
            }
            final List values = (List)entry.getValue();
            final int size = values.size();
            for (int i = 0; i < size; ++i) {
                if (!isInitializedValue(values.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * A zzadc answers through its own zzz, a zzacm always passes, and any other type throws
     * IllegalArgumentException.
     */
    public static boolean isInitializedValue(final Object o) {
        if (o instanceof zzadc) {
            return ((zzadc)o).zzz();
        }
        if (o instanceof zzacm) {
            return true;
        }
        throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
    }
    
    /**
     * Picks the allowed classes by the ordinal of the descriptor's zzaei type: for example,
     * ordinal 7 accepts an Integer or a zzace, and ordinal 5 only a String. Any mismatch, or an
     * ordinal with no case, leaves b false and throws, reporting the field number, expected type
     * and actual class.
     */
    public static final void verifyType(final zzabt protoField, final Object o) {
        final zzaeh type = protoField.zzb();
        // rejects null values
        o.getClass();
        final zzaei javaType = type.zza();
        boolean b = false;
        switch (javaType.ordinal()) {
            case 8: {
                if (o instanceof zzadb) {
                    return;
                }
                b = (o instanceof zzacm);
                break;
            }
            case 7: {
                if (o instanceof Integer) {
                    return;
                }
                b = (o instanceof zzace);
                break;
            }
            case 6: {
                if (o instanceof zzabe) {
                    return;
                }
                b = (o instanceof byte[]);
                break;
            }
            case 5: {
                b = (o instanceof String);
                break;
            }
            case 4: {
                b = (o instanceof Boolean);
                break;
            }
            case 3: {
                b = (o instanceof Double);
                break;
            }
            case 2: {
                b = (o instanceof Float);
                break;
            }
            case 1: {
                b = (o instanceof Long);
                break;
            }
            case 0: {
                b = (o instanceof Integer);
                break;
            }
        }
        if (b) {
            return;
        }
        throw new IllegalArgumentException(String.format("Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n", protoField.zza(), protoField.zzb().zza(), o.getClass().getName()));
    }
    
    /**
     * An empty map gives the shared empty iterator; when a lazy value is present, the entry
     * iterator is wrapped in MeetingService.
     */
    public final Iterator iterator() {
        if (this.fields.isEmpty()) {
            return Collections.emptyIterator();
        }
        if (this.hasLazyField) {
            return new MeetingService(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }
    
    /**
     * A second call does nothing. Values in both parts of the map get zzq before the map itself is
     * frozen.
     */
    public final void makeImmutable() {
        if (this.isImmutable) {
            return;
        }
        final Log2 fields = this.fields;
        final int arraySize = fields.getArraySize();
        int i = 0;
        while (i < arraySize) {
            final Object value = fields.getArrayEntry(i).getValue();
            if (value instanceof zzacc) {
                ((zzacc)value).zzq();
            }
            ++i;
        }
        for (final Map.Entry entry : (Iterable<Map.Entry>)fields.getOverflowEntries()) {
            final Object value2 = entry.getValue();
            if (value2 instanceof zzacc) {
                ((zzacc)value2).zzq();
            }
        }
        fields.makeImmutable();
        this.isImmutable = true;
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        final FieldSet set = new FieldSet();
        final Log2 fields = this.fields;
        final int arraySize = fields.getArraySize();
        for (int i = 0; i < arraySize; ++i) {
            final Map.Entry arrayEntry = fields.getArrayEntry(i);
            set.setField((zzabt)((ComponentProvider)arrayEntry).getKey(), arrayEntry.getValue());
        }
        for (final Map.Entry next : (Iterable<Map.Entry>)fields.getOverflowEntries()) {
            set.setField((zzabt)next.getKey(), next.getValue());
        }
        // This overwrites whatever setField set, so the copy's flag matches the source exactly.
        set.hasLazyField = this.hasLazyField;
        return set;
    }
    
    /**
     * A repeated descriptor (zzd true) needs a List, otherwise IllegalArgumentException is thrown.
     * Storing a new list means later edits to the caller's list don't reach the set; for example,
     * two Integers for an ordinal-0 field become a fresh two-element list.
     */
    public final void setField(final zzabt protoField, Object value) {
        if (protoField.zzd()) {
            if (!(value instanceof List)) {
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
            final List list = (List)value;
            final int size = list.size();
            final ArrayList<Object> list2 = new ArrayList<Object>(size);
            for (int i = 0; i < size; ++i) {
                final Object value2 = list.get(i);
                verifyType(protoField, value2);
                list2.add(value2);
            }
            value = list2;
        }
        else {
            verifyType(protoField, value);
        }
        if (value instanceof zzacm) {
            this.hasLazyField = true;
        }
        this.fields.put(protoField, value);
    }
    
    /**
     * Stops at the first failing entry; an empty set counts as initialized.
     */
    public final boolean isInitialized() {
        final Log2 fields = this.fields;
        final int arraySize = fields.getArraySize();
        for (int i = 0; i < arraySize; ++i) {
            if (!isInitializedEntry(fields.getArrayEntry(i))) {
                return false;
            }
        }
        for (final Map.Entry entry : (Iterable<Map.Entry>)fields.getOverflowEntries()) {
            if (!isInitializedEntry(entry)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof FieldSet && this.fields.equals(((FieldSet)o).fields));
    }
    
    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }
}
