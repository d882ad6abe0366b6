/*
 * Mutable parse state: an extension registry, plus a tag, offset, depth and value that start at 0,
 * 0, 0 and null.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class ParserState {
  public final ExtensionRegistry registry;
  public int tag;
  public long offset = 0;
  public int depth = 0;
  public Object value = null;

  public ParserState(ExtensionRegistry extensionRegistry) {
    // A null registry never gets stored. The throw null below ends in a NullPointerException.
    if (extensionRegistry != null) {
      this.registry = extensionRegistry;
      return;
    }
    throw null;
  }

  public ParserState() {
    int registryFlag = ExtensionRegistry.zzb;
    int syncDelegateMode = OutboxSyncDelegate.MODE;
    // The no-argument form uses the shared ExtensionRegistry.zza instead of a caller-supplied
    // registry.
    this.registry = ExtensionRegistry.zza;
  }
}
