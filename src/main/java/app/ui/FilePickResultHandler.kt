package app.ui

import android.net.Uri

import f.b_2
import org.solvetro.lbjconsole.FilePickerActivity
import u0.G_2
import u0.I_2

class FilePickResultHandler(private val activity: FilePickerActivity, private val action: Int) :
    b_2 {
    override fun a(result: Any?) {
        val uri = result as Uri?
        if (action == 0) {
            if (uri != null)
                I_2.h(G_2.b()) { ExportToFileTask(activity, uri) }
        } else {
            if (uri != null)
                I_2.h(G_2.b()) { ImportFromFileTask(activity, uri) }
        }
    }
}
