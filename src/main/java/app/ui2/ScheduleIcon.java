/*
 * A stateless composable lambda object that draws the Material schedule icon through
 * ComposeBridge; one shared instance is used everywhere.
 */
package app.ui2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ScheduleKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScheduleIcon implements Function2 {
    public static final ScheduleIcon instance = new ScheduleIcon();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Nothing changed since the last composition: skip this group
        if ((i & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The icon vector comes from Icons.Default; the second argument is null, and the last
            // integer is passed unchanged to ComposeBridge.BridgeIcon.
            ComposeBridge.BridgeIcon(ScheduleKt.getSchedule(Icons.INSTANCE.getDefault()), null, composer, 48);
        }
    }
}
