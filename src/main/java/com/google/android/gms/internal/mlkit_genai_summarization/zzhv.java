/*
 * Builds summarization records from one options object fixed at construction. The constructor maps
 * the SummarizerOptions input type, output type and language codes to enum values and assembles
 * them once. Each method puts that object into a fresh zzuf request, converts it through
 * zzaae.zze, and passes it to the zzaad obtained for "genai-summarization" with a zzud kind. zza
 * marks close and zzb marks create. zzc marks inference with a mapped error code, and zzd marks
 * inference with NO_ERROR plus text lengths, two longs and a flag.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.mlkit.genai.common.GenAiException;
import summarizer.InputText;
import summarizer.OutputText;
import summarizer.SummarizerOptions;

public final class zzhv {
    private final zzyl zza;
    private final zzaad zzb;

    public zzhv(SummarizerOptions summarizerOptions) {
        zzaad create = zzaam.zzb("genai-summarization");
        int inputType = summarizerOptions.getInputType();
        // Codes 1 and 2 become ARTICLE and CONVERSATION, and any other value, including 0, becomes
        // INPUT_TYPE_UNKNOWN.
        zzyi inputType2 = inputType != 1 ? inputType != 2 ? zzyi.INPUT_TYPE_UNKNOWN : zzyi.INPUT_TYPE_CONVERSATION : zzyi.INPUT_TYPE_ARTICLE;
        int outputType = summarizerOptions.getOutputType();
        // Codes 1, 2 and 3 map to one, two and three bullets, and anything else becomes
        // OUTPUT_TYPE_UNKNOWN.
        zzyj outputType2 = outputType != 1 ? outputType != 2 ? outputType != 3 ? zzyj.OUTPUT_TYPE_UNKNOWN : zzyj.OUTPUT_TYPE_THREE_BULLETS : zzyj.OUTPUT_TYPE_TWO_BULLETS : zzyj.OUTPUT_TYPE_ONE_BULLET;
        int language = summarizerOptions.getLanguage();
        // Language codes start at 0: 0 gives English, 1 Japanese and 2 Korean, and any other code
        // gives SAPI_LANGUAGE_UNKNOWN.
        zzue sapiLanguage = language != 0 ? language != 1 ? language != 2 ? zzue.SAPI_LANGUAGE_UNKNOWN : zzue.SAPI_LANGUAGE_KOREAN : zzue.SAPI_LANGUAGE_JAPANESE : zzue.SAPI_LANGUAGE_ENGLISH;
        zzyh summaryOptionsBuilder = new zzyh();
        summaryOptionsBuilder.zzb(inputType2);
        summaryOptionsBuilder.zzd(outputType2);
        summaryOptionsBuilder.zzc(sapiLanguage);
        // Built once and reused by every method, so all records made by one instance carry the
        // same options.
        this.zza = summaryOptionsBuilder.zzg();
        this.zzb = create;
    }

    public final void zza() {
        zzuf summarizationRequestBuilder = new zzuf();
        zzxy primaryOptionsBuilder = new zzxy();
        primaryOptionsBuilder.zza(this.zza);
        // The close record carries the options through zzxy and zzc of zzuf. The create record in
        // zzb uses zzyb and zzd instead.
        summarizationRequestBuilder.zzc(primaryOptionsBuilder.zzb());
        zzzv client = zzaae.zze(summarizationRequestBuilder);
        this.zzb.zzc(client, zzud.SAPI_SUMMARIZATION_CLOSE);
    }

    public final void zzb() {
        zzuf summarizationRequestBuilder = new zzuf();
        zzyb secondaryOptionsBuilder = new zzyb();
        secondaryOptionsBuilder.zza(this.zza);
        summarizationRequestBuilder.zzd(secondaryOptionsBuilder.zzb());
        zzzv client = zzaae.zze(summarizationRequestBuilder);
        this.zzb.zzc(client, zzud.SAPI_SUMMARIZATION_CREATE);
    }

    public final void zzc(int i, @GenAiException.a_2 int i2) {
        zzuf summarizationRequestBuilder = new zzuf();
        zzye summaryRequestBuilder = new zzye();
        summaryRequestBuilder.zzb(this.zza);
        zzxn generationOptionsBuilder = new zzxn();
        // i is stored the same way in zzd, so both inference records share this field.
        generationOptionsBuilder.zzc(i);
        // -100 gives REQUEST_TOO_SMALL, 4 REQUEST_PROCESSING_ERROR, 15 RESPONSE_GENERATION_ERROR
        // and 501 NOT_ENOUGH_DISK_SPACE. 604 gives NEEDS_SYSTEM_UPDATE, 7 CANCELLED, 8
        // NOT_AVAILABLE, 9 BUSY, 11 RESPONSE_PROCESSING_ERROR and 12 REQUEST_TOO_LARGE. For
        // example, 9 yields SAPI_BUSY, and an unlisted code such as 5 yields UNKNOWN_ERROR.
        generationOptionsBuilder.zzb(i2 != -100 ? i2 != 4 ? i2 != 15 ? i2 != 501 ? i2 != 604 ? i2 != 7 ? i2 != 8 ? i2 != 9 ? i2 != 11 ? i2 != 12 ? zzuc.UNKNOWN_ERROR : zzuc.SAPI_REQUEST_TOO_LARGE : zzuc.SAPI_RESPONSE_PROCESSING_ERROR : zzuc.SAPI_BUSY : zzuc.SAPI_NOT_AVAILABLE : zzuc.SAPI_CANCELLED : zzuc.SAPI_NEEDS_SYSTEM_UPDATE : zzuc.SAPI_NOT_ENOUGH_DISK_SPACE : zzuc.SAPI_RESPONSE_GENERATION_ERROR : zzuc.SAPI_REQUEST_PROCESSING_ERROR : zzuc.SAPI_REQUEST_TOO_SMALL);
        summaryRequestBuilder.zzc(generationOptionsBuilder.zzi());
        summarizationRequestBuilder.zze(summaryRequestBuilder.zzd());
        this.zzb.zzc(zzaae.zze(summarizationRequestBuilder), zzud.SAPI_SUMMARIZATION_INFERENCE);
    }

    public final void zzd(int i, InputText inputText, OutputText outputText, long j, long j2, boolean z) {
        zzuf summarizationRequestBuilder = new zzuf();
        zzye summaryRequestBuilder = new zzye();
        summaryRequestBuilder.zzb(this.zza);
        zzxn generationOptionsBuilder = new zzxn();
        generationOptionsBuilder.zzc(i);
        generationOptionsBuilder.zzb(zzuc.NO_ERROR);
        generationOptionsBuilder.zzf(z);
        // Only the lengths of the input and output text are recorded, not the text itself. For
        // example, a 120-character input stores 120.
        generationOptionsBuilder.zze(inputText.getText().length());
        generationOptionsBuilder.zzh(outputText.getText().length());
        generationOptionsBuilder.zzd(j);
        generationOptionsBuilder.zzg(j2);
        summaryRequestBuilder.zzc(generationOptionsBuilder.zzi());
        summarizationRequestBuilder.zze(summaryRequestBuilder.zzd());
        zzzv client = zzaae.zze(summarizationRequestBuilder);
        this.zzb.zzc(client, zzud.SAPI_SUMMARIZATION_INFERENCE);
    }
}
