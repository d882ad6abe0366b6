/*
 * Builder for a zzdn result. Each setter stores its value and sets one bit in i. zzj builds a b2_2
 * only when all seven bits are set and a and g are non-null; otherwise it throws
 * IllegalStateException naming every missing property. Temperature always reaches b2_2 as 0.0f,
 * and the extras in j are not required.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import extras.RequestExtras;
import java.util.List;

public final class a2_2 extends zzdm {
    public RequestExtras j;
    public int h;
    public int b;
    /**
     * Bits 1, 2, 4, 8, 16, 32 and 64 mark temperature, topK, reply length min, reply length max,
     * bullet point count, rng seed and override request kind as set.
     */
    public byte i;
    public zzez a;
    public int e;
    public zzdj g;
    public int c;
    public int d;
    public int f;

    public final zzdm a(List list) {
        // The message list sets no bit; zzj checks a for null instead.
        this.a = zzez.zzj(list);
        return this;
    }

    @Override
    public final zzdm zza(int bulletPointNum) {
        this.e = bulletPointNum;
        this.i = (byte) (this.i | 16);
        return this;
    }

    @Override
    public final zzdm zzc(int overrideRequestKind) {
        this.h = overrideRequestKind;
        this.i = (byte) (this.i | 64);
        return this;
    }

    @Override
    public final zzdm zzd(zzdj promptArguments) {
        this.g = promptArguments;
        return this;
    }

    // The argument is ignored; a fixed value is stored.
    @Override
    public final zzdm zze(int rngSeed) {
        this.f = 123;
        this.i = (byte) (this.i | 32);
        return this;
    }

    // The argument is ignored; a fixed value is stored.
    @Override
    public final zzdm zzf(int targetReplyLengthMax) {
        this.d = 256;
        this.i = (byte) (this.i | 8);
        return this;
    }

    // The argument is ignored; a fixed value is stored.
    @Override
    public final zzdm zzg(int targetReplyLengthMin) {
        this.c = 3;
        this.i = (byte) (this.i | 4);
        return this;
    }

    @Override
    public final zzdm zzh(float f) {
        // Only the temperature bit is recorded; f is not stored.
        this.i = (byte) (this.i | 1);
        return this;
    }

    @Override
    public final zzdm zzi(int topK) {
        this.b = topK;
        this.i = (byte) (this.i | 2);
        return this;
    }

    @Override
    public final zzdn zzj() {
        StringBuilder stringBuilder;
        // 127 is the sum of all seven bits.
        if (this.i == 127 && this.a != null && this.g != null) {
            return new b2_2(this.a, 0.0f, this.b, this.c, this.d, this.j, null, this.e, this.f, this.g, this.h, null);
        }
        // Example: if every setter except zzh was called, i is 126 and the message reads "Missing
        // required properties: temperature".
        stringBuilder = new StringBuilder();
        if (this.a == null) {
            stringBuilder.append(" messages");
        }
        if ((this.i & 1) == 0) {
            stringBuilder.append(" temperature");
        }
        if ((this.i & 2) == 0) {
            stringBuilder.append(" topK");
        }
        if ((this.i & 4) == 0) {
            stringBuilder.append(" targetReplyLengthMin");
        }
        if ((this.i & 8) == 0) {
            stringBuilder.append(" targetReplyLengthMax");
        }
        if ((this.i & 16) == 0) {
            stringBuilder.append(" bulletPointNum");
        }
        if ((this.i & 32) == 0) {
            stringBuilder.append(" rngSeed");
        }
        if (this.g == null) {
            stringBuilder.append(" promptArguments");
        }
        if ((this.i & 64) == 0) {
            stringBuilder.append(" overrideRequestKind");
        }
        throw new IllegalStateException("Missing required properties:" + stringBuilder);
    }

    @Override
    public final zzdm zzk(RequestExtras extras) {
        this.j = extras;
        return this;
    }
}
