/*
 * Immutable snapshot of eleven optional values taken from a zzyv builder at construction. Each
 * getter returns one field unchanged, or null when the builder never set it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.annotation.Nullable;

public final class zzyx {
  private final String zza;
  private final String zzb;
  private final zzez zze;
  private final Boolean zzg;
  private final Boolean zzi;
  private final Boolean zzh;
  private final String zzf;
  private final String zzc;
  private final String zzd;
  private final Integer zzj;
  private final Integer zzk;

  /**
   * Creates a new instance from the given builder.
   *
   * @param builder The builder to use to create the instance.
   */
  public zzyx(zzyv builder, zzyw unused) {

    // Each field copies the builder field of the same name, so setters and getters pair up through
    // that field. For example, zzyv.zzb sets zza, which zzg() returns, and zzyv.zzh sets zze,
    // which zza() returns.
    this.zza = zzyv.zzs(builder);
    this.zzb = zzyv.zzt(builder);
    this.zzc = zzyv.zzv(builder);
    this.zzd = zzyv.zzw(builder);
    this.zze = zzyv.zza(builder);
    this.zzf = zzyv.zzu(builder);
    this.zzg = zzyv.zzn(builder);
    this.zzh = zzyv.zzp(builder);
    this.zzi = zzyv.zzo(builder);
    this.zzj = zzyv.zzq(builder);
    this.zzk = zzyv.zzr(builder);
  }

  @zzhn(zza = 8)
  public final @Nullable zzez zza() {
    return zze;
  }

  @zzhn(zza = 10)
  public final @Nullable Boolean zzb() {
    return zzg;
  }

  @zzhn(zza = 12)
  public final @Nullable Boolean zzc() {
    return zzi;
  }

  @zzhn(zza = 11)
  public final @Nullable Boolean zzd() {
    return zzh;
  }

  /**
   * Holds 10 whenever zzyv.zzd was called, whatever its argument was, and null otherwise.
   */
  @zzhn(zza = 13)
  public final @Nullable Integer zze() {
    return zzj;
  }

  /**
   * Unlike zze(), this returns the exact Integer given to zzyv.zzk.
   */
  @zzhn(zza = 14)
  public final @Nullable Integer zzf() {
    return zzk;
  }

  @zzhn(zza = 1)
  public final @Nullable String zzg() {
    return zza;
  }

  @zzhn(zza = 2)
  public final @Nullable String zzh() {
    return zzb;
  }

  @zzhn(zza = 9)
  public final @Nullable String zzi() {
    return zzf;
  }

  @zzhn(zza = 4)
  public final @Nullable String zzj() {
    return zzc;
  }

  @zzhn(zza = 5)
  public final @Nullable String zzk() {
    return zzd;
  }
}
