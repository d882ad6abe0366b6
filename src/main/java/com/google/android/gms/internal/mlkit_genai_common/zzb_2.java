/*
 * Serializable base type with one abstract mapping method; the zzb factory returns the shared
 * AbsentValue for null and a new PresentValue otherwise.
 */
package com.google.android.gms.internal.mlkit_genai_common;

import java.io.Serializable;

import optional.AbsentValue;
import optional.PresentValue;

public abstract class zzb_2 implements Serializable {
	
	public abstract Object zza(Object obj);

	public static zzb_2 zzb(Object obj) {
		return obj == null ? AbsentValue.INSTANCE : new PresentValue(obj);
	}
}
