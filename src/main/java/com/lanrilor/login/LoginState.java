/*
 * Integer codes for login states, all distinct and ranging from -1 to 4.
 */
package com.lanrilor.login;

/*
 * Login State Constants.
 */

public interface LoginState {

    int STATE_IDLE = 0;
    int STATE_EXPIRED = -1;
    int STATE_ACTIVE = 1;
    int STATE_LOCKED = 4;
    int STATE_PENDING = 3;
    int STATE_TIMED_OUT = 2;
}
