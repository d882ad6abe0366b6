/*
 * Mutable builder collecting five Strings, two Integers, three Booleans and one zzez for zzyx.
 * Most setters store their argument as given and return this for chaining. The static accessors
 * expose the fields to zzyx's constructor, and zzm builds the zzyx. Fields never set stay null and
 * reach zzyx as null.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzyv {
  private String zza;
  private String zzb;
  private Integer zzj;
  private Boolean zzg;
  private Boolean zzi;
  private Boolean zzh;
  private zzez zze;
  private String zzf;
  private String zzc;
  private Integer zzk;
  private String zzd;

  /**
   * These static accessors are the only way to read the fields; zzyx's constructor calls each of
   * them once.
   */
  public static zzez zza(zzyv builder) {
    return builder.zze;
  }

  public static Boolean zzn(zzyv builder) {
    return builder.zzg;
  }

  public static Boolean zzo(zzyv builder) {
    return builder.zzi;
  }

  public static Boolean zzp(zzyv builder) {
    return builder.zzh;
  }

  public static Integer zzq(zzyv builder) {
    return builder.zzj;
  }

  public static Integer zzr(zzyv builder) {
    return builder.zzk;
  }

  public static String zzs(zzyv builder) {
    return builder.zza;
  }

  public static String zzt(zzyv builder) {
    return builder.zzb;
  }

  public static String zzu(zzyv builder) {
    return builder.zzf;
  }

  public static String zzv(zzyv builder) {
    return builder.zzc;
  }

  public static String zzw(zzyv builder) {
    return builder.zzd;
  }

  public final zzyv zzb(String text) {
    this.zza = text;
    return this;
  }

  public final zzyv zzc(String language) {
    this.zzb = language;
    return this;
  }

  /**
   * Whatever Integer is passed, for example 3, zzyx.zze() later returns 10. A null argument throws
   * NullPointerException from getClass() and leaves the field unchanged.
   */
  public final zzyv zzd(Integer maxBullets) {
    // The argument is only null-checked; the stored value is always 10.
    maxBullets.getClass();
    this.zzj = 10;
    return this;
  }

  public final zzyv zze(Boolean includeSource) {
    this.zzg = includeSource;
    return this;
  }

  public final zzyv zzf(Boolean stream) {
    this.zzi = stream;
    return this;
  }

  public final zzyv zzg(Boolean includeTitle) {
    this.zzh = includeTitle;
    return this;
  }

  public final zzyv zzh(zzez outputStyle) {
    this.zze = outputStyle;
    return this;
  }

  public final zzyv zzi(String context) {
    this.zzf = context;
    return this;
  }

  public final zzyv zzj(String prompt) {
    this.zzc = prompt;
    return this;
  }

  public final zzyv zzk(Integer maxWords) {
    this.zzk = maxWords;
    return this;
  }

  public final zzyv zzl(String model) {
    this.zzd = model;
    return this;
  }

  /**
   * Copies the current references into a new zzyx whose fields are final, so later setter calls on
   * this builder do not alter a zzyx already built.
   */
  public final zzyx zzm() {
    return new zzyx(this, null);
  }
}
