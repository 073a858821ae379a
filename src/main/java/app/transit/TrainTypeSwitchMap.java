/*
 * Builds a table sized to MergeGroupBy's constant count, with 1 at index 2 and 0 elsewhere; if
 * TRAIN_AND_LOCO is absent, the NoSuchFieldError is caught and the table stays all zeros.
 */
package app.transit;

// Switch table for MergeGroupBy, indexed by ordinal.
public abstract class TrainTypeSwitchMap {
  public static final int[] $SwitchMap$app$transit$MergeGroupBy;

  static {
    int[] map = new int[MergeGroupBy.values().length];
    try {
      MergeGroupBy value = MergeGroupBy.TRAIN_AND_LOCO;
      map[2] = 1;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$transit$MergeGroupBy = map;
  }
}
