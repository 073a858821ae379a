// Stand-in for androidx.activity.result.ActivityResultRegistry as ResourceAttributes.launch uses
// it: b = keyToRc, d = launchedKeys, b(...) = onLaunch. Those
// fields are private in the served class, so this stand-in has its own.
package activity;

import androidx.activity.result.contract.ActivityResultContract;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * No register, dispatchResult or state saving here, unlike androidx's ActivityResultRegistry.
 */
public abstract class ResultRegistry {
    public final Map<String, Integer> b = new HashMap<>();
    public final Collection<String> d = new ArrayList<>();

    public abstract void b(int requestCode, ActivityResultContract<?, ?> contract, Object input);
}
