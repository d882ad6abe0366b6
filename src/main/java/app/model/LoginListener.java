package app.model;

import cache.CacheContract;

/**
 * Implementable listener interface that will be used to get the notifications back from 'login'
 */
public interface LoginListener extends CacheContract {
  /**
   * Callback when login completes
   */
  void onLoginResult(LoginResult loginResult);
}
