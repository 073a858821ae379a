// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes uses.
// Only the members the app uses.
// Stands in for EmojiProcessor.EmojiProcessCallback: d = handleEmoji, a = getResult.
package emoji;

public interface EmojiProcessCallback {
    boolean d(CharSequence text, int start, int end, EmojiRasterizer metadata);

    Object a();
}
