/*
 * Hands a USDateTypeAdapter its logger by writing to the adapter's field from one static method.
 */
package app.ui;

import app.logging.Logger2;

import com.lanrilor.contentsdk.util.USDateTypeAdapter;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets USDateTypeAdapter's logger; the repository component (RepositoryComponents) calls it.
 */
@DaggerGenerated
public final class BaseSettings {

  @InjectedFieldSignature("com.lanrilor.contentsdk.util.USDateTypeAdapter.logger")
  public static void injectLogger(USDateTypeAdapter instance, Lazy<Logger2> logger) {
    // The Lazy itself is stored, so no Logger2 is obtained until the adapter first calls get on
    // it.
    instance.logger = logger;
  }
}
