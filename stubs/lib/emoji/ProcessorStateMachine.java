// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes uses.
// Only the members the app uses.
// Stands in for EmojiProcessor.ProcessorSm: a = state (1 idle, 2 walking), c = current node,
// d = flush node, e = last code point, f = matched code points; a() = reset, b() = the
// emoji-presentation check for a single code point.
package emoji;

public class ProcessorStateMachine {
    private final MetadataNode root;
    public int a = 1;
    public MetadataNode c;
    public MetadataNode d;
    public int e;
    public int f;

    public ProcessorStateMachine(MetadataNode root) {
        this.root = root;
        this.c = root;
        this.d = root;
    }

    public void a() {
        a = 1;
        c = root;
        f = 0;
    }

    public boolean b() {
        // Always throws, where emoji2 answers whether the code point is shown in emoji style.
        throw new UnsupportedOperationException("emoji2 stand-in: no emoji presentation check");
    }
}
