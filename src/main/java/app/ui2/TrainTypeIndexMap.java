/*
 * Builds a table sized to MergeGroupBy's constant count holding 1 at index 1, 2 at index 0 and 3
 * at index 2, with 0 at any other index.
 */
package app.ui2;

import app.transit.MergeGroupBy;

// Switch table for MergeGroupBy, indexed by ordinal.
public abstract class TrainTypeIndexMap {
  public static final int[] $SwitchMap$app$transit$MergeGroupBy;

  static {
    int[] map = new int[MergeGroupBy.values().length];
    // Each constant is read in its own try, so a missing one leaves only its entry at 0 while the
    // other entries are still filled.
    try {
      MergeGroupBy value = MergeGroupBy.LOCO_ONLY;
      map[1] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      MergeGroupBy value = MergeGroupBy.TRAIN_ONLY;
      map[0] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      MergeGroupBy value = MergeGroupBy.TRAIN_AND_LOCO;
      map[2] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$transit$MergeGroupBy = map;
  }
}
