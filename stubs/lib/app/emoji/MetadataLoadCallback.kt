// Stand-in for the MetadataRepoLoaderCallback emoji2's BackgroundDefaultLoader passes to the font
// loader: it reports to the outer callback, then shuts the load executor down.
package app.emoji

import app.compat.ActivityResultContract
import java.util.concurrent.ThreadPoolExecutor

class MetadataLoadCallback(
    private val callback: ActivityResultContract,
    private val executor: ThreadPoolExecutor,
) : ActivityResultContract() {
    override fun onSuccess(repo: emoji.MetadataRepo) {
        try {
            callback.onSuccess(repo)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable?) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
