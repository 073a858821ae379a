package app.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each field is created once per process, so every recomposition reuses the same lambda object and
 * skipping keeps working.
 */
public abstract class ComposableSingletons {
    /**
     * What each lambda draws is set by the instance it wraps, not by the field name. The integer
     * is the lambda's group key and must stay unique across these fields.
     */
    public static final ComposableLambda GroupHeaderLambda = ComposableLambdaKt.composableLambdaInstance(-1701046093, false, DeviceNameText.INSTANCE);
    public static final ComposableLambda EmptyListLambda = ComposableLambdaKt.composableLambdaInstance(-1227132107, false, DeviceHubIcon.INSTANCE);
    public static final ComposableLambda ItemRowLambda = ComposableLambdaKt.composableLambdaInstance(1781271138, false, DeviceAddressText.INSTANCE);
    public static final ComposableLambda FooterLambda = ComposableLambdaKt.composableLambdaInstance(2087617892, false, LocationIcon.INSTANCE);
    public static final ComposableLambda DialogLambda = ComposableLambdaKt.composableLambdaInstance(-362852325, false, NoneText.INSTANCE);
    public static final ComposableLambda BannerLambda = ComposableLambdaKt.composableLambdaInstance(1314331306, false, GroupModeText.INSTANCE);
    public static final ComposableLambda ToolbarLambda = ComposableLambdaKt.composableLambdaInstance(-639181524, false, GroupIcon.INSTANCE);
    public static final ComposableLambda TimeWindowTextLambda = ComposableLambdaKt.composableLambdaInstance(-420554029, false, TimeWindowText.instance);
    public static final ComposableLambda ScheduleIconLambda = ComposableLambdaKt.composableLambdaInstance(-845675307, false, ScheduleIcon.instance);
    public static final ComposableLambda ButtonLambda = ComposableLambdaKt.composableLambdaInstance(1430030537, false, ExportButtonContent.INSTANCE);
    public static final ComposableLambda StatusLambda = ComposableLambdaKt.composableLambdaInstance(-8269262, false, ImportButtonContent.INSTANCE);
    public static final ComposableLambda MapLambda = ComposableLambdaKt.composableLambdaInstance(1300331626, false, DataManagementCardContent.INSTANCE);
}
