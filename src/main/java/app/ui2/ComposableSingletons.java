/*
 * Holds process-wide ComposableLambda wrappers around stateless composable function objects. Each
 * wrapper is created once at class load, and every composition that uses a field gets the same
 * instance.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * Each field is named after the instance it wraps. The integer is the lambda's group key and
     * must stay unique across these fields.
     */
    public static final ComposableLambda DeviceNameTextLambda = ComposableLambdaKt.composableLambdaInstance(-1701046093, false, DeviceNameText.INSTANCE);
    /**
     * The second argument, false, marks the lambda as untracked, since the wrapped singletons
     * capture no values that could change.
     */
    public static final ComposableLambda DeviceHubIconLambda = ComposableLambdaKt.composableLambdaInstance(-1227132107, false, DeviceHubIcon.INSTANCE);
    public static final ComposableLambda DeviceAddressTextLambda = ComposableLambdaKt.composableLambdaInstance(1781271138, false, DeviceAddressText.INSTANCE);
    public static final ComposableLambda LocationIconLambda = ComposableLambdaKt.composableLambdaInstance(2087617892, false, LocationIcon.INSTANCE);
    public static final ComposableLambda NoneTextLambda = ComposableLambdaKt.composableLambdaInstance(-362852325, false, NoneText.INSTANCE);
    public static final ComposableLambda GroupModeTextLambda = ComposableLambdaKt.composableLambdaInstance(1314331306, false, GroupModeText.INSTANCE);
    public static final ComposableLambda GroupIconLambda = ComposableLambdaKt.composableLambdaInstance(-639181524, false, GroupIcon.INSTANCE);
    /**
     * TimeWindowText and ScheduleIcon expose their singleton as instance, not INSTANCE, so
     * renaming either field also means changing these two lines.
     */
    public static final ComposableLambda TimeWindowTextLambda = ComposableLambdaKt.composableLambdaInstance(-420554029, false, TimeWindowText.instance);
    public static final ComposableLambda ScheduleIconLambda = ComposableLambdaKt.composableLambdaInstance(-845675307, false, ScheduleIcon.instance);
    public static final ComposableLambda ExportButtonLambda = ComposableLambdaKt.composableLambdaInstance(1430030537, false, ExportButtonContent.INSTANCE);
    public static final ComposableLambda ImportButtonLambda = ComposableLambdaKt.composableLambdaInstance(-8269262, false, ImportButtonContent.INSTANCE);
    /**
     * The fields are initialised in declaration order during class load, so an error in any
     * referenced singleton makes the whole class fail to initialise.
     */
    public static final ComposableLambda DataManagementCardLambda = ComposableLambdaKt.composableLambdaInstance(1300331626, false, DataManagementCardContent.INSTANCE);
}
