/*
 * A stateless composable lambda object that draws one fixed label, 时间窗口, through
 * ComposeBridge.BridgeText, shared through its instance field.
 */
package app.ui2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimeWindowText implements Function2 {
    public static final TimeWindowText instance = new TimeWindowText();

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
            ComposeBridge.BridgeText("时间窗口", composer, 6);
        }
    }
}
