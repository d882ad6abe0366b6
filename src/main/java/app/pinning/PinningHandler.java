package app.pinning;

import com.lanrilor.solleno.j_2;

import support.Nullable;

public abstract class PinningHandler {
  public final PinningHandler nextHandler;

  public PinningHandler(@Nullable PinningHandler nextHandler) {
    this.nextHandler = nextHandler;
  }

  public abstract boolean handle(j_2 pinningState);
}
