/*
 * Abstract handler with one callback per settings operation, each given the request Context; get
 * and exists may throw checked exceptions.
 */
package com.ws1.xsw.settings.providers;

import androidx.annotation.Keep;

import java.io.IOException;

@Keep
public abstract class Provider {

  public abstract void get(Context context) throws IOException, InterruptedException;

  public abstract void count(Context context);

  public abstract void exists(Context context) throws InterruptedException;

  public abstract void set(Context context);

  public abstract void remove(Context context);

  public abstract void custom(Context context);

  public abstract void configured(Context context);
}
