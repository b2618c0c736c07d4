package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.LinkedHashMap

class DictionaryManager(val context: Context) {
    /** The last scan's files: relative path to document Uri and size, in scan order. */
    val files = LinkedHashMap<String, Pair<Uri, Long>>()
    var token: String? = null
    @Volatile var busy = false
    var stagingDirectory: File? = null

    fun reset() {
        files.clear()
        token = null
    }

    // .mdx and .mdd may use the whole 500 MB of one import; any other file up to 50 MB.
    fun maxFileSize(relativePath: String): Long =
        if (relativePath.endsWith(".mdx", true) || relativePath.endsWith(".mdd", true)) 524288000L else 52428800L
}

class FileCounter {
    var count = 0
}

interface FolderScanCallback {
    fun onScanned(result: Map<String, Any>)
    fun onScanFailed()
}

interface DictionaryImportCallback {
    fun onImported(paths: List<String>)
    fun onImportFailed(error: Exception)
}
