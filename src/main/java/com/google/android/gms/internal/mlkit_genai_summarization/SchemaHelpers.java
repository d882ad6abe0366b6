/*
 * Static helpers for message code: one shared Dispatcher, plus routines that write or combine the
 * zzady data held in the zzc slot of zzacc messages.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class SchemaHelpers
{
    public static final int ZERO;
    public static final Dispatcher DISPATCHER;
    
    static {
        ZERO = 0;
        final int runtimeFlag = ProtoRuntime.flag;
        DISPATCHER = new ResourceReleaser();
    }
    
    public static Dispatcher getDispatcher() {
        return SchemaHelpers.DISPATCHER;
    }
    
    /**
     * With no target given, this uses the message's own zzc. If that is still zzady.zza(), a new
     * zzady.zzd() is stored back on the message first. The key is n shifted left by 3, so field 5
     * gives 40, and n2 is widened to long.
     */
    public static Object addVarintField(final Object newInstance, final int n, final int n2, Object message, final Dispatcher dispatcher) {
        if (message == null) {
            final zzacc holder = (zzacc)newInstance;
            message = holder.zzc;
            if (message == zzady.zza()) {
                message = zzady.zzd();
                holder.zzc = (zzady)message;
            }
        }
        ((zzady)message).zzh(n << 3, (long)n2);
        return message;
    }
    
    public static void checkNoExtensions(final CalendarEvent2 calendarEvent2, final Object target, final Object source) {
        if (!((zzabz)source).zzb.fields.isEmpty()) {
            final zzabz extendable = (zzabz)target;
            throw null;
        }
    }
    
    /**
     * A source equal to zzady.zza() leaves the target as it was. Otherwise, a target still equal
     * to zzady.zza() is replaced by zzady.zzc of the two, and any other target is passed the
     * source through its zzb.
     */
    public static void mergeUnknownFields(final Dispatcher dispatcher, final Object target, final Object source) {
        final zzacc holder = (zzacc)target;
        zzady unknownFields = holder.zzc;
        final zzady sourceFields = ((zzacc)source).zzc;
        if (!zzady.zza().equals(sourceFields)) {
            if (zzady.zza().equals(unknownFields)) {
                unknownFields = zzady.zzc(unknownFields, sourceFields);
            }
            else {
                unknownFields.zzb(sourceFields);
            }
        }
        holder.zzc = unknownFields;
    }
    
    /**
     * True for two nulls or the same reference; otherwise a null o gives false, and a non-null o
     * defers to its own equals.
     */
    public static boolean equalsNullable(final Object o, final Object obj) {
        return o == obj || (o != null && o.equals(obj));
    }
}
