package ews.mail;

import dagger.internal.DaggerGenerated;

/**
 * Makes RalbeNixParser with its no-argument constructor; SyncComponent sets its fields (the only member it calls).
 */
@DaggerGenerated
public final class RalbeNixParserFactory {
  public static RalbeNixParser newInstance() {
    return new RalbeNixParser();
  }
}
