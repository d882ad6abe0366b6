/*
 * Integer codes for authentication types, numbered zero to four.
 */
package com.lanrilor.login;

/**
 * Authentication type codes.
 */
public interface AuthenticationType {
    int TYPE_ZERO = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;
}
