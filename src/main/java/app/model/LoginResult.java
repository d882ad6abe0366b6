/*
 * Pairs a login's authenticated flag with the repository local id given to the superclass.
 */
package app.model;

import com.lanrilor.contentsdk.entities.RepositoryLocalId;

public class LoginResult extends RepositoryRef {
  public boolean getAuthenticated() {
    return mAuthenticated;
  }

  /**
   * Public and mutable, unlike the final flag in LogoutResult.
   */
  public boolean mAuthenticated;
  public LoginResult(boolean authenticated, RepositoryLocalId repositoryLocalId) {
    super(repositoryLocalId);
    this.mAuthenticated = authenticated;
  }
}
