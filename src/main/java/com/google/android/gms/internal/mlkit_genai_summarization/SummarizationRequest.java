/*
 * Immutable value holding the inputs of a summarization request: messages, topK, reply length
 * bounds, an optional streaming callback, bullet count, seed, prompt arguments and request kind,
 * all read through the zzdn accessors. equals, hashCode and toString use the same fields. All
 * three treat temperature as the constant 0.0f and the task state change callback as always null,
 * so two requests match whenever their stored fields match.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class SummarizationRequest extends zzdn {
    public final zzez messages;
    public final int targetReplyLengthMin;
    public final int targetReplyLengthMax;
    @v.p0_2
    public final vj0.o_2 streamingCallback;
    public final int bulletPointNum;
    public final int rngSeed;
    public final zzdj promptArguments;
    public final int overrideRequestKind;
    public final int topK;

    /**
     * Arguments are stored by position: the third becomes topK, the fourth targetReplyLengthMin,
     * the fifth targetReplyLengthMax, the sixth the streaming callback, the ninth rngSeed, the
     * tenth promptArguments and the eleventh overrideRequestKind. messages and promptArguments are
     * not null-checked, yet equals, hashCode and toString dereference them.
     */
    public SummarizationRequest(zzez messages, float temperature, int numCandidates, int maxInputLength, int beamWidth, vj0.o_2 optionalArtifact, zzbe outputConfig, int bulletPointNum, int maxTokens, zzdj input,  int batchSize, zzdc infinity) {
        this.messages = messages;
        this.topK = numCandidates;
        this.targetReplyLengthMin = maxInputLength;
        this.targetReplyLengthMax = beamWidth;
        this.streamingCallback = optionalArtifact;
        this.bulletPointNum = bulletPointNum;
        this.rngSeed = maxTokens;
        this.promptArguments = input;
        this.overrideRequestKind = batchSize;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any zzdn is accepted, not only this class, so fields are matched through accessors: zzg
        // for topK, zzf for targetReplyLengthMin, zze for targetReplyLengthMax and zzk for the
        // streaming callback.
        if (object instanceof zzdn) {
            zzdn other = (zzdn) object;
            if (this.messages.equals(other.zzj())) {
                int floatToIntBits = Float.floatToIntBits(0.0f);
                // the temperature is fixed at 0.0f, so the other value is read but not compared
                other.zza();
                if (floatToIntBits == Float.floatToIntBits(0.0f) && this.topK == other.zzg() && this.targetReplyLengthMin == other.zzf() && this.targetReplyLengthMax == other.zze()) {
                    vj0.o_2 optionalArtifactSapiToAicore = this.streamingCallback;
                    // A null callback matches only a null callback; otherwise the callback's own
                    // equals decides.
                    if (optionalArtifactSapiToAicore == null ? other.zzk() == null : optionalArtifactSapiToAicore.equals(other.zzk())) {
                        // the task state change callback is always null, so it is read but not compared
                        other.zzh();
                        // zzb, zzd, zzi and zzc supply bulletPointNum, rngSeed, promptArguments
                        // and overrideRequestKind for the comparison.
                        if (this.bulletPointNum == other.zzb() && this.rngSeed == other.zzd() && this.promptArguments.equals(other.zzi()) && this.overrideRequestKind == other.zzc()) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts from messages XOR 1000003, then folds in each later field by multiplying
        // by 1000003 and XORing the field in; the temperature term is floatToIntBits(0.0f), which
        // is 0.
        int hash =
                ((this.messages.hashCode() ^ 1000003) * 1000003) ^ Float.floatToIntBits(0.0f);
        vj0.o_2 optionalArtifactSapiToAicore = this.streamingCallback;
        int hash2 =
                (((((hash * 1000003)
                        ^ this.topK)
                        * 1000003)
                        ^ this.targetReplyLengthMin)
                        * 1000003)
                        ^ this.targetReplyLengthMax;
        // -721379959 is 1000003 times 1000003 after int overflow, so this single multiply stands
        // for two fold steps. The always-null task state change callback hashes to 0, and XOR with
        // 0 changes nothing, which keeps the hash consistent with equals.
        return (((((((((hash2 * 1000003) ^ (optionalArtifactSapiToAicore == null ? 0 : optionalArtifactSapiToAicore.hashCode())) * (-721379959)) ^ this.bulletPointNum) * 1000003) ^ this.rngSeed) * 1000003) ^ this.promptArguments.hashCode()) * 1000003) ^ this.overrideRequestKind;
    }

    @Override
    public String toString() {
        String messages =
                this.messages.toString();
        // Temperature always prints as 0.0.
        String valueOf = String.valueOf(0.0f);
        int i = this.topK;
        int i2 = this.targetReplyLengthMin;
        int i3 = this.targetReplyLengthMax;
        String valueOf2 = String.valueOf(this.streamingCallback);
        String valueOf3 = this.promptArguments.toString();
        // 178 covers the fixed label text, but the int fields are not counted, so the builder may
        // grow; that affects only speed, not the output.
        StringBuilder sb =
                new StringBuilder(
                        messages.length()
                                + 178
                                + valueOf.length()
                                + valueOf2.length()
                                + valueOf3.length());
        sb.append("SummarizationRequest{messages=");
        sb.append(messages);
        sb.append(", temperature=").append(valueOf);
        sb.append(", topK=").append(i);
        sb.append(", targetReplyLengthMin=").append(i2);
        sb.append(", targetReplyLengthMax=").append(i3);
        sb.append(", streamingCallback=").append(valueOf2);
        sb.append(", taskStateChangeCallback=null");
        sb.append(", bulletPointNum=").append(this.bulletPointNum);
        sb.append(", rngSeed=").append(this.rngSeed);
        sb.append(", promptArguments=").append(valueOf3);
        sb.append(", overrideRequestKind=").append(this.overrideRequestKind);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public float zza() {
        // Always 0.0f, the same constant that equals, hashCode and toString use.
        return 0.0f;
    }

    @Override
    public int zzb() {
        return this.bulletPointNum;
    }

    @Override
    public int zzc() {
        return this.overrideRequestKind;
    }

    @Override
    public int zzd() {
        return this.rngSeed;
    }

    @Override
    public int zze() {
        return this.targetReplyLengthMax;
    }

    @Override
    public int zzf() {
        return this.targetReplyLengthMin;
    }

    @Override
    public int zzg() {
        return this.topK;
    }

    @Override
    @v.p0_2
    public zzbe zzh() {
        // Always null, so equals and hashCode can skip this value and toString prints it as a
        // literal null.
        return null;
    }

    @Override
    public zzdj zzi() {
        return this.promptArguments;
    }

    @Override
    public zzez zzj() {
        return this.messages;
    }

    @Override
    @v.p0_2
    public vj0.o_2 zzk() {
        return this.streamingCallback;
    }
}
