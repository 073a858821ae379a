// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback as CompositeHelper names it
// (`support.LoadCallback`).
package support

abstract class LoadCallback : app.compat.ActivityResultContract()
