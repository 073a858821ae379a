package app.ui2;

import app.transit.TrainStatus;

// Switch table for TrainStatus, indexed by ordinal.
public abstract class TrainTypeIndexMap {
  public static final int[] $SwitchMap$app$transit$TrainStatus;

  static {
    // Each slot holds the case number a switch uses. A slot left at 0 matches no case, which also
    // covers a constant missing at runtime.
    int[] map = new int[TrainStatus.values().length];
    try {
      TrainStatus value = TrainStatus.LOCO_ONLY;
      map[1] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      TrainStatus value = TrainStatus.TRAIN_ONLY;
      map[0] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      TrainStatus value = TrainStatus.TRAIN_AND_LOCO;
      map[2] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$transit$TrainStatus = map;
  }
}
