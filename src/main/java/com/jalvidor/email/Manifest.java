/*
 * Permission name strings kept as constants in a nested class, so other code can refer to them by
 * field.
 */
package com.jalvidor.email;

public final class Manifest {
  public static final class permission {
    public static final String INBILLING="com.tmoney.vending.INBILLING";
    public static final String ACCESS_PROVIDER="com.jalvidor.email.permission.ACCESS_PROVIDER";
    public static final String READ_ATTACHMENT="com.jalvidor.email.permission.READ_ATTACHMENT";
  }
}
