// Stand-in for androidx.emoji2.text.MetadataRepo, named by its obfuscated name F0.m_2:
// a = typeface, b = the metadata list, c = the root node. Only the members the app uses.
package F0;

import android.graphics.Typeface;

public class m_2 {
    public Typeface a;
    public Object b;
    public Object c;

    public m_2(Typeface typeface, Object metadata) {
        a = typeface;
        b = metadata;
    }
}
