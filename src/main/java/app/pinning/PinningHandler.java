/*
 * Base of a handler chain: each handler takes a PinningState, reports success as a boolean, and
 * may pass on to nextHandler.
 */
package app.pinning;

import com.lanrilor.solleno.PinningState;

import support.Nullable;

public abstract class PinningHandler {
  public final PinningHandler nextHandler;

  public PinningHandler(@Nullable PinningHandler nextHandler) {
    this.nextHandler = nextHandler;
  }

  public abstract boolean handle(PinningState pinningState);
}
