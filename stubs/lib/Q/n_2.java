// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes names
// under its obfuscated name. Only the members the app uses.
// Stands in for EmojiProcessor.EmojiProcessCallback: d = handleEmoji, a = getResult.
package Q;

public interface n_2 {
    boolean d(CharSequence text, int start, int end, w_2 metadata);

    Object a();
}
