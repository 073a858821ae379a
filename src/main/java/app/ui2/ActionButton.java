/*
 * A composable lambda object that draws a text button, runs the stored click callback when
 * pressed, and takes its content from a shared lambda in ComposableLambdaHolder.
 */
package app.ui2;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButton implements Function2 {
    /**
     * Captured at construction, so a different callback needs a new ActionButton.
     */
    public final Function0 onClick;

    public ActionButton(Function0 function0) {
        this.onClick = function0;
    }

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
            ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaHolder.closeButtonLambda, composer, 805306368, 510);
        }
    }
}
