/*
 * Orders history entries by their time with later times first for modes 0 to 2, and uses the
 * objects' natural ordering for any other mode.
 */
package app.transit;

import java.util.Comparator;
import java.util.Date;

import kotlin.comparisons.ComparisonsKt;

public final class ByDateComparator implements Comparator<Object> {
  public final int mode;

  public ByDateComparator(int mode) {
    this.mode = mode;
  }

  // Every mode sorts newest first.
  @Override
  public final int compare(Object first, Object second) {
    // Mode 0 accepts a mix of types: anything that is neither a HistoryRecordGroup nor a
    // TrainRecord counts as dated at the epoch, so it sorts after every later record. Modes 1 and
    // 2 cast straight to HistoryRecordGroup and throw ClassCastException on anything else.
    switch (this.mode) {
      case 0:
        return ComparisonsKt.compareValues(
            second instanceof HistoryRecordGroup ? ((HistoryRecordGroup) second).record.time
                : second instanceof TrainRecord ? ((TrainRecord) second).time : new Date(0L),
            first instanceof HistoryRecordGroup ? ((HistoryRecordGroup) first).record.time
                : first instanceof TrainRecord ? ((TrainRecord) first).time : new Date(0L));
      case 1:
        return ComparisonsKt.compareValues(((HistoryRecordGroup) second).record.time,
            ((HistoryRecordGroup) first).record.time);
      case 2:
        return ComparisonsKt.compareValues(((HistoryRecordGroup) second).record.time,
            ((HistoryRecordGroup) first).record.time);
      // Compares first to second, so this branch is ascending, unlike the swapped arguments above.
      default:
        return ((Comparable) first).compareTo((Comparable) second);
    }
  }
}
