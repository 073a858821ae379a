// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes uses.
// Only the members the app uses.
// Stands in for MetadataRepo.Node: a = children by code point, b = the emoji metadata at this node.
package emoji;

import android.util.SparseArray;

public class MetadataNode {
    /**
     * Starts null, unlike emoji2, whose node constructor creates the child array.
     */
    public SparseArray<MetadataNode> a;
    public EmojiRasterizer b;
}
