/*
 * A Function3 whose typed invoke returns Unit without using its Pair, double and boolean
 * arguments.
 */
package app.ui2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Callback that ignores its arguments.
public final class PairCallback implements Function3 {
  public final Unit invoke(Pair pair, double value, boolean flag) {
    return Unit.INSTANCE;
  }


  @Override
  public final Object invoke(Object arg1, Object arg2, Object arg3) {
    // The casts and unboxing still run, so a null arg2 or arg3 throws NullPointerException and a
    // wrong type throws ClassCastException.
    return invoke((Pair) arg1, ((Double) arg2).doubleValue(), ((Boolean) arg3).booleanValue());
  }
}
