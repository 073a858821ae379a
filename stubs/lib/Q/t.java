// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes names
// under its obfuscated name. Only the members the app uses.
// Stands in for MetadataRepo.Node: a = children by code point, b = the emoji metadata at this node.
package Q;

import android.util.SparseArray;

public class t {
    public SparseArray<t> a;
    public w_2 b;
}
