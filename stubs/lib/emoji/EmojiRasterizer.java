// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes uses.
// Only the members the app uses.
// Stands in for TypefaceEmojiRasterizer: c = cache bits, c() = its flatbuffer metadata item.
package emoji;

import java.nio.ByteBuffer;

public class EmojiRasterizer {
    public int c;
    public Item item;

    public Item c() {
        return item;
    }

    /** Stands in for the flatbuffer MetadataItem: b = buffer, a = table position, a(o) = __offset. */
    public static class Item {
        public ByteBuffer b;
        public int a;

        public int a(int vtableOffset) {
            int vtable = a - b.getInt(a);
            return vtableOffset < b.getShort(vtable) ? b.getShort(vtable + vtableOffset) : 0;
        }
    }
}
