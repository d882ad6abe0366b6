/*
 * Declares a listener for SyncState values that adds nothing to Listener.
 */
package smime.api;

import listener.Listener;
import app.sync4.SyncState;

public interface CertVerifierListener extends Listener<SyncState> { }
