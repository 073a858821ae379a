/*
 * Chooses between two info sections. When invoked, it renders the stored title, items and count
 * with TrainMapKt.InfoSectionSimple if mode is 0, and with TrainMapKt.InfoSection for every other
 * mode. The change flags in arg2 are ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchedContent implements Function2 {
  public final int mode;

  public final String title;

  public final List items;

  public final int count;

  /**
   * The mode is the last parameter; for example, 1 and -1 both select InfoSection, and only 0
   * selects the simple form.
   */
  public SwitchedContent(String title, List items, int count, int mode1) {
    this.mode = mode1;
    this.title = title;
    this.items = items;
    this.count = count;
  }


  @Override
  public final Object invoke(Object arg1, Object arg2) {
    int mode = this.mode;
    Composer composer = (Composer) arg1;
    List items = this.items;
    switch (mode) {

      case 0: {
        int count = this.count;
        TrainMapKt.InfoSectionSimple(this.title, items, composer, count);
        return Unit.INSTANCE;
      }
      default: {
        int count = this.count;
        // Like the simple branch, it passes the composer before count, matching the argument order
        // these TrainMapKt functions take here.
        TrainMapKt.InfoSection(this.title, items, composer, count);
        return Unit.INSTANCE;
      }
    }
  }
}
