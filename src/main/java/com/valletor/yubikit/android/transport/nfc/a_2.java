/*
 * Holds three boolean flags, all false by default, and an int defaulting to 1000; each setter
 * returns this so calls can be chained.
 */
package com.valletor.yubikit.android.transport.nfc;

public class a_2 {
  public boolean a = false;
  public boolean b = false;
  public boolean c = false;
  public int d = 1000;

  public a_2 a(boolean value) {
    this.a = value;
    return this;
  }

  /**
   * Returns field d; getters and setters are paired by field, not by method name.
   */
  public int b() {
    return d;
  }

  public a_2 c(boolean value) {
    this.c = value;
    return this;
  }

  public boolean d() {
    return this.a;
  }

  public boolean e() {
    return this.c;
  }

  public boolean f() {
    return this.b;
  }

  public a_2 g(boolean value) {
    this.b = value;
    return this;
  }

  public a_2 h(int value) {
    this.d = value;
    return this;
  }
}
