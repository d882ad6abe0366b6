/*
 * Fallback ObjectEncoder that zzhr installs as the default, and it never writes anything. Every
 * call throws EncodingException naming the value's canonical class. An anonymous class has no
 * canonical name, so its message ends in null.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class zzhq implements ObjectEncoder {
    @Override // encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        int i = zzhr.zza;
        throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
    }
}
