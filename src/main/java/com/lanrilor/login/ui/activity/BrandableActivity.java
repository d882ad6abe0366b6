/*
 * Applies branding each time the activity resumes. onResume calls loadBranding, which resolves a
 * class and a no-argument method from names built at run time and invokes that method on this
 * activity. Only when the returned object is a BrandingProvider does it resolve and invoke a
 * second method the same way, then pass that provider's branding to applyBranding, which
 * subclasses supply through BrandingApplier. Any failure along the chain reaches the caller
 * unchecked through rethrow.
 */
package com.lanrilor.login.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import annotations.LifecycleMethod;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import branding.BrandingApplier;
import branding.BrandingProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BrandableActivity extends AppCompatActivity implements BrandingApplier
{
  public void loadBranding()
  {
    try {
      Class<?> ua = Class.forName(CertUtils.decodeBackward("", (short) (SeedMixer.nextInt() ^ 0xffffdb3d), (short) (SeedMixer.nextInt() ^ 0xffff91c2)));
      // Decode the name of the method that supplies the context
      short seed = (short) (SecureRandomSource.nextInt2() ^ 0xffff8b10);
      // Each code point from the cursor is decoded, lowered by twice the seed plus its position,
      // then re-encoded. For example, with seed 3 at position 2, a decoded 100 becomes 100 - (3 +
      // 3 + 2) = 92. The source must yield at most 21 code points, or the store throws
      // ArrayIndexOutOfBoundsException.
      int[] codes = new int[21];
      StringCursor2 cursor = new StringCursor2("");
      int length = 0;
      while (cursor.hasNext()) {
        int code = cursor.next();
        IntCodec2 codec = IntCodec2.of(code);
        codes[length] = codec.encode(codec.decode(code) - (seed + seed + length));
        length++;
      }
      String m = new String(codes, 0, length);
      Method method = ua.getMethod(m);
      Object o;
      try {
        method.setAccessible(true);
        o = method.invoke(this);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if ((Context) o instanceof BrandingProvider) {
        Class<?> up = Class.forName(StringDecoder3.decodeName("", (short) (SeedMixer.nextInt() ^ 0xFFFFB123)));
        String m1 = StringDecoder2.decodeWithTriple("", (short) (RuntimeSeeds.getHash() ^ 0x5B87));
        Method method1 = up.getMethod(m1);
        Object provider;
        try {
          method1.setAccessible(true);
          provider = method1.invoke(this);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        // The second call's result is cast without a check, so a non-provider result throws
        // ClassCastException, which leaves through rethrow.
        BrandingProvider bp = (BrandingProvider) (Context) provider;
        applyBranding(bp.getBranding());
      }
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

  @Override
  @LifecycleMethod
  public void onResume()
  {
    super.onResume();
    // Branding is reapplied on every resume, after the superclass has finished its own resume
    // work.
    loadBranding();
  }

  /**
   * Casting to the inferred type parameter lets any Throwable, checked or not, leave a method that
   * declares none. The method never returns; its RuntimeException return type only lets callers
   * write throw rethrow(ex).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable $ex)
      throws T
  {
    throw ((T) $ex);
  }
}
