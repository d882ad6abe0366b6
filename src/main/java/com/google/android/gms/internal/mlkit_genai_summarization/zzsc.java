/*
 * Binds a long list of model classes to their Firebase encoders, so that an encoder builder
 * configured with this object can serialize instances of those classes. A caller hands the shared
 * zza instance to a builder, the builder calls configure, and configure makes 222 registerEncoder
 * calls, each pairing one class literal with the static `a` field of an encoder class. Nothing is
 * stored here: every pairing ends up in the config passed in, so the same instance can configure
 * any number of builders.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Implements Configurator, whose single configure method is the only hook a builder calls; the
 * class keeps no per-call state, only the shared instance below.
 */
public final class zzsc implements Configurator {

    /**
     * Shared instance handed to builders; configure reads only static fields and writes only into
     * its argument, so reusing this one object gives every builder the same pairings.
     */
    public static final Configurator zza = new zzsc();

    /**
     * Private so that zza stays the only instance; callers reuse it instead of constructing their
     * own.
     */
    private zzsc() {
    }

    /**
     * Runs once per builder configured with this object and adds the same set of pairings to the
     * given config each time; the builder must run it before building the encoder that relies on
     * these pairings.
     */
    @Override
    public final void configure(EncoderConfig<?> encoderConfig) {
        // Each line follows one pattern: the class literal is the lookup key and the static `a`
        // field is the encoder stored for it. Reading `a` initializes its encoder class if that
        // hasn't happened yet, so the first configure call loads every encoder class named below.
        // Whether the ObjectEncoder or the ValueEncoder overload of registerEncoder is chosen is
        // fixed at compile time by the declared type of each `a` field.
        encoderConfig.registerEncoder(zzuh.class, l8_2.a);
        encoderConfig.registerEncoder(zzyx.class, tc_2.a);
        encoderConfig.registerEncoder(zzui.class, m8_2.a);
        encoderConfig.registerEncoder(zzul.class, o8_2.a);
        encoderConfig.registerEncoder(zzuj.class, n8_2.a);
        encoderConfig.registerEncoder(zzuk.class, p8_2.a);
        encoderConfig.registerEncoder(zzsw.class, b7_2.a);
        encoderConfig.registerEncoder(zzsv.class, a7_2.a);
        encoderConfig.registerEncoder(zzts.class, a8_2.a);
        encoderConfig.registerEncoder(zzxh.class, nb_2.a);
        // Worked trace: when the built encoder meets an object whose runtime class is zzsu, it
        // looks up zzsu.class, finds the encoder stored by this line and passes it the object
        // together with an encoding context. The key is the Class object, so the lookup relies on
        // Class.equals and Class.hashCode and never calls the zzsu overrides, which throw when
        // called.
        encoderConfig.registerEncoder(zzsu.class, z6_2.a);
        encoderConfig.registerEncoder(zzst.class, y6_2.a);
        encoderConfig.registerEncoder(zzvr.class, x9_2.a);
        encoderConfig.registerEncoder(zzzr.class, t7_2.a);
        encoderConfig.registerEncoder(zzto.class, w7_2.a);
        encoderConfig.registerEncoder(zztm.class, s7_2.a);
        encoderConfig.registerEncoder(zzvs.class, y9_2.a);
        encoderConfig.registerEncoder(zzxe.class, kb_2.a);
        encoderConfig.registerEncoder(zzxf.class, lb_2.a);
        encoderConfig.registerEncoder(zzxd.class, jb_2.a);
        encoderConfig.registerEncoder(zzup.class, v8_2.a);
        // The Firebase builders keep one encoder per class, so registering a class a second time
        // keeps only the later encoder; before adding a line, search this list for the class so
        // that an existing pairing is not quietly replaced.
        encoderConfig.registerEncoder(zzzq.class, i6_2.a);
        encoderConfig.registerEncoder(zzuq.class, w8_2.a);
        encoderConfig.registerEncoder(zzwa.class, ga_2.a);
        encoderConfig.registerEncoder(zzwd.class, ja_2.a);
        encoderConfig.registerEncoder(zzwc.class, ia_2.a);
        encoderConfig.registerEncoder(zzwb.class, ha_2.a);
        encoderConfig.registerEncoder(zzwm.class, sa_2.a);
        encoderConfig.registerEncoder(zzwn.class, ta_2.a);
        encoderConfig.registerEncoder(zzwp.class, va_2.a);
        encoderConfig.registerEncoder(zzwo.class, ua_2.a);
        encoderConfig.registerEncoder(zzuo.class, u8_2.a);
        encoderConfig.registerEncoder(zzwq.class, wa_2.a);
        encoderConfig.registerEncoder(zzwr.class, xa_2.a);
        encoderConfig.registerEncoder(zzws.class, ya_2.a);
        encoderConfig.registerEncoder(zzwt.class, za_2.a);
        encoderConfig.registerEncoder(zzwx.class, cb_2.a);
        encoderConfig.registerEncoder(zzww.class, db_2.a);
        encoderConfig.registerEncoder(zzwl.class, oa_2.a);
        encoderConfig.registerEncoder(zztw.class, f8_2.a);
        encoderConfig.registerEncoder(zzwj.class, qa_2.a);
        encoderConfig.registerEncoder(zzwi.class, pa_2.a);
        encoderConfig.registerEncoder(zzwk.class, ra_2.a);
        encoderConfig.registerEncoder(zzxg.class, mb.a);
        encoderConfig.registerEncoder(zzzd.class, zc_2.a);
        encoderConfig.registerEncoder(zzsi.class, n6_2.a);
        encoderConfig.registerEncoder(zzsg.class, l6_2.a);
        encoderConfig.registerEncoder(zzsf.class, k6_2.a);
        encoderConfig.registerEncoder(zzsh.class, m6_2.a);
        encoderConfig.registerEncoder(zzsk.class, p6_2.a);
        encoderConfig.registerEncoder(zzsj.class, o6_2.a);
        encoderConfig.registerEncoder(zzsl.class, q6_2.a);
        encoderConfig.registerEncoder(zzsm.class, r6_2.a);
        encoderConfig.registerEncoder(zzsn.class, s6_2.a);
        encoderConfig.registerEncoder(zzso.class, t6_2.a);
        encoderConfig.registerEncoder(zzsp.class, u6_2.a);
        // Registration order has no effect on lookup, since each pairing is keyed by its own
        // class; lines can be regrouped or appended anywhere in this method.
        encoderConfig.registerEncoder(zzjl.class, e6_2.a);
        encoderConfig.registerEncoder(zzjn.class, g6_2.a);
        encoderConfig.registerEncoder(zzjm.class, f6_2.a);
        encoderConfig.registerEncoder(zztu.class, d8_2.a);
        encoderConfig.registerEncoder(zzsx.class, c7_2.a);
        encoderConfig.registerEncoder(zzhy.class, q4_2.a);
        encoderConfig.registerEncoder(zzhx.class, r4_2.a);
        encoderConfig.registerEncoder(zztk.class, q7_2.a);
        encoderConfig.registerEncoder(zzia.class, s4_2.a);
        encoderConfig.registerEncoder(zzhz.class, t4_2.a);
        encoderConfig.registerEncoder(zzim.class, e5_2.a);
        encoderConfig.registerEncoder(zzil.class, f5_2.a);
        encoderConfig.registerEncoder(zzic.class, u4_2.a);
        encoderConfig.registerEncoder(zzib.class, v4_2.a);
        encoderConfig.registerEncoder(zzis.class, k5_2.a);
        encoderConfig.registerEncoder(zzir.class, l5_2.a);
        encoderConfig.registerEncoder(zziw.class, o5_2.a);
        encoderConfig.registerEncoder(zziv.class, p5_2.a);
        encoderConfig.registerEncoder(zzji.class, a6_2.a);
        encoderConfig.registerEncoder(zzjh.class, b6_2.a);
        encoderConfig.registerEncoder(zziy.class, q5_2.a);
        encoderConfig.registerEncoder(zzix.class, r5_2.a);
        encoderConfig.registerEncoder(zzja.class, s5_2.a);
        encoderConfig.registerEncoder(zziz.class, t5_2.a);
        // Deleting a line leaves that class without an encoder. Under the default fallback of the
        // Firebase builders, encoding such an object, whether directly or as a nested field value,
        // then fails with an EncodingException instead of being skipped.
        encoderConfig.registerEncoder(zzzl.class, qb_2.a);
        encoderConfig.registerEncoder(zzze.class, d7_2.a);
        encoderConfig.registerEncoder(zzzi.class, t8_2.a);
        encoderConfig.registerEncoder(zzzh.class, s8_2.a);
        encoderConfig.registerEncoder(zzzf.class, u7_2.a);
        encoderConfig.registerEncoder(zzzk.class, pb_2.a);
        encoderConfig.registerEncoder(zzzj.class, ob_2.a);
        encoderConfig.registerEncoder(zzzm.class, rb_2.a);
        encoderConfig.registerEncoder(zzzg.class, b8_2.a);
        encoderConfig.registerEncoder(zzzp.class, bd_2.a);
        encoderConfig.registerEncoder(zzzo.class, cd_2.a);
        encoderConfig.registerEncoder(zzzn.class, ad_2.a);
        encoderConfig.registerEncoder(zzxj.class, tb_2.a);
        encoderConfig.registerEncoder(zztt.class, c8_2.a);
        encoderConfig.registerEncoder(zztx.class, g8_2.a);
        encoderConfig.registerEncoder(zzse.class, j6_2.a);
        encoderConfig.registerEncoder(zztp.class, x7_2.a);
        encoderConfig.registerEncoder(zztv.class, e8_2.a);
        encoderConfig.registerEncoder(zztl.class, r7_2.a);
        encoderConfig.registerEncoder(zzsz.class, f7_2.a);
        encoderConfig.registerEncoder(zzta.class, g7_2.a);
        encoderConfig.registerEncoder(zzsy.class, e7_2.a);
        encoderConfig.registerEncoder(zztb.class, h7_2.a);
        encoderConfig.registerEncoder(zzvk.class, q9_2.a);
        encoderConfig.registerEncoder(zzjk.class, d6_2.a);
        encoderConfig.registerEncoder(zzjj.class, c6_2.a);
        encoderConfig.registerEncoder(zzun.class, r8_2.a);
        encoderConfig.registerEncoder(zzum.class, q8_2.a);
        encoderConfig.registerEncoder(zzhw.class, p4_2.a);
        encoderConfig.registerEncoder(zzza.class, wc_2.a);
        encoderConfig.registerEncoder(zzzc.class, yc_2.a);
        encoderConfig.registerEncoder(zzzb.class, xc_2.a);
        encoderConfig.registerEncoder(zzsd.class, h6_2.a);
        encoderConfig.registerEncoder(zzss.class, x6_2.a);
        encoderConfig.registerEncoder(zzsr.class, w6_2.a);
        encoderConfig.registerEncoder(zzsq.class, v6_2.a);
        encoderConfig.registerEncoder(zzvo.class, u9_2.a);
        encoderConfig.registerEncoder(zzvq.class, w9_2.a);
        encoderConfig.registerEncoder(zzvp.class, v9_2.a);
        encoderConfig.registerEncoder(zzik.class, c5_2.a);
        encoderConfig.registerEncoder(zzij.class, d5_2.a);
        encoderConfig.registerEncoder(zzvt.class, z9_2.a);
        encoderConfig.registerEncoder(zzvw.class, ca_2.a);
        encoderConfig.registerEncoder(zzvu.class, aa_2.a);
        encoderConfig.registerEncoder(zzvv.class, ba_2.a);
        encoderConfig.registerEncoder(zzio.class, g5_2.a);
        encoderConfig.registerEncoder(zzin.class, h5_2.a);
        // Firebase encoder builders look an encoder up by the object's exact runtime class, so a
        // subclass would not match its parent's entry. The registered classes declared in this
        // package as shown are final, and each needs its own line here.
        encoderConfig.registerEncoder(zzyq.class, oc_2.a);
        encoderConfig.registerEncoder(zzyp.class, nc_2.a);
        encoderConfig.registerEncoder(zzyy.class, uc_2.a);
        encoderConfig.registerEncoder(zzyz.class, vc_2.a);
        encoderConfig.registerEncoder(zzwe.class, ka_2.a);
        encoderConfig.registerEncoder(zzwh.class, na_2.a);
        encoderConfig.registerEncoder(zzwf.class, la_2.a);
        // The config is typed EncoderConfig<?> because its self type is never used: the fluent
        // return value of every registerEncoder call is discarded, and the next line calls the
        // same reference again.
        encoderConfig.registerEncoder(zzwg.class, ma_2.a);
        encoderConfig.registerEncoder(zztr.class, z7_2.a);
        encoderConfig.registerEncoder(zziu.class, m5_2.a);
        encoderConfig.registerEncoder(zzit.class, n5_2.a);
        encoderConfig.registerEncoder(zztq.class, y7_2.a);
        encoderConfig.registerEncoder(zztn.class, v7_2.a);
        encoderConfig.registerEncoder(zzvx.class, da_2.a);
        encoderConfig.registerEncoder(zzvz.class, fa_2.a);
        encoderConfig.registerEncoder(zzvy.class, ea_2.a);
        encoderConfig.registerEncoder(zziq.class, i5_2.a);
        encoderConfig.registerEncoder(zzip.class, j5_2.a);
        encoderConfig.registerEncoder(zzve.class, k9_2.a);
        encoderConfig.registerEncoder(zzvf.class, l9_2.a);
        encoderConfig.registerEncoder(zzvg.class, m9_2.a);
        encoderConfig.registerEncoder(zzig.class, y4_2.a);
        encoderConfig.registerEncoder(zzif.class, z4_2.a);
        encoderConfig.registerEncoder(zzvb.class, h9_2.a);
        encoderConfig.registerEncoder(zzvc.class, i9_2.a);
        encoderConfig.registerEncoder(zzvd.class, j9_2.a);
        encoderConfig.registerEncoder(zzie.class, w4_2.a);
        encoderConfig.registerEncoder(zzid.class, x4_2.a);
        encoderConfig.registerEncoder(zzvh.class, n9_2.a);
        encoderConfig.registerEncoder(zzvi.class, o9_2.a);
        encoderConfig.registerEncoder(zzvj.class, p9_2.a);
        encoderConfig.registerEncoder(zzii.class, a5_2.a);
        encoderConfig.registerEncoder(zzih.class, b5_2.a);
        encoderConfig.registerEncoder(zzyn.class, kc_2.a);
        encoderConfig.registerEncoder(zzym.class, lc_2.a);
        encoderConfig.registerEncoder(zzty.class, h8_2.a);
        encoderConfig.registerEncoder(zzua.class, j8_2.a);
        encoderConfig.registerEncoder(zztz.class, i8.a);
        encoderConfig.registerEncoder(zzub.class, k8_2.a);
        encoderConfig.registerEncoder(zzwy.class, eb_2.a);
        encoderConfig.registerEncoder(zzwz.class, fb_2.a);
        encoderConfig.registerEncoder(zzje.class, w5_2.a);
        encoderConfig.registerEncoder(zzjd.class, x5_2.a);
        encoderConfig.registerEncoder(zzyr.class, pc_2.a);
        encoderConfig.registerEncoder(zzwu.class, ab_2.a);
        encoderConfig.registerEncoder(zzwv.class, bb_2.a);
        encoderConfig.registerEncoder(zzjc.class, u5_2.a);
        encoderConfig.registerEncoder(zzjb.class, v5_2.a);
        encoderConfig.registerEncoder(zzyo.class, mc_2.a);
        encoderConfig.registerEncoder(zzva.class, y8_2.a);
        encoderConfig.registerEncoder(zzuz.class, g9_2.a);
        encoderConfig.registerEncoder(zzuw.class, d9_2.a);
        encoderConfig.registerEncoder(zzuv.class, c9_2.a);
        encoderConfig.registerEncoder(zzux.class, e9_2.a);
        encoderConfig.registerEncoder(zzuy.class, f9_2.a);
        encoderConfig.registerEncoder(zzuu.class, b9_2.a);
        encoderConfig.registerEncoder(zzur.class, x8_2.a);
        encoderConfig.registerEncoder(zzut.class, a9_2.a);
        encoderConfig.registerEncoder(zzus.class, z8_2.a);
        encoderConfig.registerEncoder(zzvm.class, s9_2.a);
        encoderConfig.registerEncoder(zzti.class, o7_2.a);
        encoderConfig.registerEncoder(zzvl.class, r9_2.a);
        encoderConfig.registerEncoder(zzvn.class, t9_2.a);
        encoderConfig.registerEncoder(zzth.class, n7_2.a);
        encoderConfig.registerEncoder(zztj.class, p7_2.a);
        encoderConfig.registerEncoder(zzxi.class, sb_2.a);
        encoderConfig.registerEncoder(zzxa.class, gb_2.a);
        encoderConfig.registerEncoder(zzyu.class, sc_2.a);
        encoderConfig.registerEncoder(zzxc.class, ib_2.a);
        encoderConfig.registerEncoder(zzxb.class, hb_2.a);
        encoderConfig.registerEncoder(zzys.class, qc_2.a);
        encoderConfig.registerEncoder(zzjg.class, y5_2.a);
        encoderConfig.registerEncoder(zzjf.class, z5_2.a);
        encoderConfig.registerEncoder(zzyt.class, rc_2.a);
        encoderConfig.registerEncoder(zztg.class, m7_2.a);
        encoderConfig.registerEncoder(zztf.class, l7_2.a);
        encoderConfig.registerEncoder(zzte.class, k7_2.a);
        encoderConfig.registerEncoder(zztd.class, i7_2.a);
        encoderConfig.registerEncoder(zztc.class, j7_2.a);
        encoderConfig.registerEncoder(zzyg.class, ic_2.a);
        encoderConfig.registerEncoder(zzyl.class, jc_2.a);
        encoderConfig.registerEncoder(zzxp.class, xb_2.a);
        encoderConfig.registerEncoder(zzxt.class, bc_2.a);
        encoderConfig.registerEncoder(zzxq.class, yb_2.a);
        encoderConfig.registerEncoder(zzxx.class, fc_2.a);
        encoderConfig.registerEncoder(zzxu.class, cc_2.a);
        encoderConfig.registerEncoder(zzyd.class, hc_2.a);
        encoderConfig.registerEncoder(zzya.class, gc_2.a);
        encoderConfig.registerEncoder(zzxs.class, ac_2.a);
        encoderConfig.registerEncoder(zzxr.class, zb_2.a);
        encoderConfig.registerEncoder(zzxw.class, ec_2.a);
        encoderConfig.registerEncoder(zzxv.class, dc_2.a);
        encoderConfig.registerEncoder(zzxm.class, wb_2.a);
        encoderConfig.registerEncoder(zzxl.class, vb_2.a);
        // Last pairing. Configure calls nothing else on the config, so any other builder settings
        // are left to the code that owns the builder.
        encoderConfig.registerEncoder(zzxk.class, ub_2.a);
    }
}
