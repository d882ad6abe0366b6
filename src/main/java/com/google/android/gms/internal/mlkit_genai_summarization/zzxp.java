/*
 * Immutable holder of one zzuc, one Boolean, three Integers and two Longs, each copied once from a
 * zzxn builder through its static accessors. Getters return the stored reference, which is null
 * whenever the builder left that value unset.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.annotation.Nullable;

public final class zzxp {
  private final Integer zza;
  private final Boolean zzc;
  private final zzuc zzb;
  private final Integer zzd;
  private final Integer zze;
  private final Long zzf;
  private final Long zzg;

  /**
   * Creates a new instance from the given builder.
   *
   * @param builder The builder to use to create the instance.
   */
  public zzxp(zzxn builder, zzxo unused) {

    this.zza = zzxn.zzk(builder);
    this.zzb = zzxn.zza(builder);
    this.zzc = zzxn.zzj(builder);
    this.zzd = zzxn.zzl(builder);
    this.zze = zzxn.zzm(builder);
    this.zzf = zzxn.zzo(builder);
    this.zzg = zzxn.zzn(builder);
  }

  @zzhn(zza = 2)
  public final @Nullable zzuc zza() {
    return zzb;
  }

  @zzhn(zza = 3)
  public final @Nullable Boolean zzb() {
    return zzc;
  }

  @zzhn(zza = 1)
  public final @Nullable Integer zzc() {
    return zza;
  }

  @zzhn(zza = 4)
  public final @Nullable Integer zzd() {
    return zzd;
  }

  @zzhn(zza = 5)
  public final @Nullable Integer zze() {
    return zze;
  }

  /**
   * Getter and field names do not line up: zzf() returns zzg, zzg() returns zzf, and zzc() returns
   * zza.
   */
  @zzhn(zza = 7)
  public final @Nullable Long zzf() {
    return zzg;
  }

  @zzhn(zza = 6)
  public final @Nullable Long zzg() {
    return zzf;
  }
}
