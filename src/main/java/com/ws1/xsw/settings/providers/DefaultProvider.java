/*
 * Provider that answers every operation except configured by marking the context's result as
 * unmodified, and ignores a null context.
 */
package com.ws1.xsw.settings.providers;

import java.io.IOException;

import annotations.Nullable;

public class DefaultProvider extends Provider {

  public void get(@Nullable Context context) throws IOException, InterruptedException {
    // A null context has nothing to report into, so the call simply returns.
    if (context == null) {
      return;
    }
    context.setUnmodifiedResult();
  }

  public void count(@Nullable Context context) {
    if (context == null) {
      return;
    }
    context.setUnmodifiedResult();
  }

  public void exists(@Nullable Context context) throws InterruptedException {
    if (context == null) {
      return;
    }
    context.setUnmodifiedResult();
  }

  public void set(@Nullable Context context) {
    if (context == null) {
      return;
    }
    context.setUnmodifiedResult();
  }

  public void remove(@Nullable Context context) {
    if (context == null) {
      return;
    }
    context.setUnmodifiedResult();
  }

  public void custom(@Nullable Context context) {
    if (context == null) {
      return;
    }
    context.setUnmodifiedResult();
  }

  /**
   * Does nothing, not even for a non-null context.
   */
  public void configured(@Nullable Context context) {}
}
