/*
 * Pairs a final logout flag, fixed at construction, with the repository local id given to the
 * superclass.
 */
package app.model;

import com.lanrilor.contentsdk.entities.RepositoryLocalId;

public class LogoutResult extends RepositoryRef {

  public boolean getLoggedOut() {
    return mLoggedOut;
  }

  public final boolean mLoggedOut;

  public LogoutResult(boolean loggedOut, RepositoryLocalId repositoryLocalId) {
    super(repositoryLocalId);
    this.mLoggedOut = loggedOut;
  }
}
