/*
 * A composable lambda object that shows how many entries a captured list holds, as the count
 * followed by a fixed suffix.
 */
package app.ui2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecordCountText implements Function2 {
    /**
     * The list is read on every invocation, so the text shows its current size, not its size at
     * construction.
     */
    public final ArrayList items;

    public RecordCountText(ArrayList arrayList) {
        this.items = arrayList;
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
            ArrayList arrayList = this.items;
            // String concatenation of the size and the suffix: a list of 3 items yields "3条记录",
            // and an empty list yields "0条记录".
            ComposeBridge.BridgeRecordCountText(arrayList.size() + "条记录", composer, 0);
        }
    }
}
