/*
 * Unchecked, so DaggerInjector.getComponent can throw it before initComponent without its callers
 * declaring it.
 */
package com.vmware.roswell.framework.exception;

public class InitializationException extends RuntimeException {

  public InitializationException() {
    // explicitly empty
  }

  public InitializationException(String s) {
    super(s);
  }
}
