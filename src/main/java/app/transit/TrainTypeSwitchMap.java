package app.transit;

// Switch table for TrainStatus, indexed by ordinal.
public abstract class TrainTypeSwitchMap {
  public static final int[] $SwitchMap$app$transit$TrainStatus;

  static {
    // One slot per constant, so any ordinal indexes safely. A slot that is never set, or whose
    // constant is missing at runtime, stays 0.
    int[] map = new int[TrainStatus.values().length];
    try {
      TrainStatus value = TrainStatus.TRAIN_AND_LOCO;
      map[2] = 1;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$transit$TrainStatus = map;
  }
}
