/*
 * Dagger's generated field setter for RalbeNixParser, which its factory builds without arguments,
 * so the lock arrives afterwards.
 */
package ews.mail;

import app.ralbenix.KeyedMutex;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets RalbeNixParser's @Inject draft attachment sync lock.
 */
@DaggerGenerated
public final class RalbeNixParserMembersInjector {
  @InjectedFieldSignature("ews.mail.RalbeNixParser.draftAttachmentSyncLock")
  public static void injectDraftAttachmentSyncLock(RalbeNixParser instance, KeyedMutex draftAttachmentSyncLock) {
    // A plain assignment: whatever lock is passed, null included, is kept.
    instance.draftAttachmentSyncLock = draftAttachmentSyncLock;
  }
}
