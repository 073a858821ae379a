// Stand-in for androidx.emoji2.text.MetadataRepo, as DispatchRunnable and ResourceAttributes use it:
// a = typeface, b = the metadata list, c = the root node. Only the members the app uses.
package emoji;

import android.graphics.Typeface;

public class MetadataRepo {
    public Typeface a;
    public Object b;
    public Object c;

    /**
     * Unlike emoji2, this builds no index from the metadata, so the root node c stays null.
     */
    public MetadataRepo(Typeface typeface, Object metadata) {
        a = typeface;
        b = metadata;
    }
}
