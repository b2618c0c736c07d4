/*
 * Serves two dictionary calls, scanFolder and importFiles. It checks their arguments on the
 * caller's thread and hands the work to DictionaryImport on an IO coroutine. The shared
 * DictionaryManager holds a busy flag, and any call arriving while it is set is turned away. The
 * manager also holds the token and file list of the last scan, which an import must match. Results
 * and errors go back through the ReplyCallback passed with the call.
 */
package unnamed

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DictionaryChannel(context: Context) : CallHandler {
    val manager = DictionaryManager(context)
    /**
     * SupervisorJob keeps one failed job from cancelling the scope, so later calls can still
     * launch on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onMethodCall(call: ChannelCall, callback: ReplyCallback) {
        if (call.method != "scanFolder" && call.method != "importFiles") {
            callback.notImplemented()
            return
        }
        // This check comes before any argument is read, so even a call without arguments is
        // answered BUSY while the flag is set.
        if (manager.busy) {
            callback.error("BUSY", "Dictionary import is busy", null)
            return
        }
        if (call.method == "scanFolder") {
            // A missing uri is not rejected here; the scan receives whatever Uri is parsed in its
            // place.
            val treeUri = Uri.parse(call.argument("uri") as String? ?: "")
            // The flag is set on the calling thread before launch, so a second call that arrives
            // before the coroutine starts is already refused.
            manager.busy = true
            scope.launch {
                DictionaryImport.scanFolder(this, treeUri, manager, object : FolderScanCallback {
                    override fun onScanned(result: Map<String, Any>) = callback.success(result)
                    override fun onScanFailed() = callback.error("SCAN_FAILED", "Folder scan failed", null)
                })
            }
            return
        }
        // Only the last scan's token, and paths that scan listed, may be imported.
        val paths = call.argument("paths") as List<*>?
        if (manager.token == null || call.argument("token") != manager.token || paths == null || !paths.all { it in manager.files }) {
            callback.error("INVALID_SELECTION", "Invalid dictionary selection", null)
            return
        }
        // getValue cannot miss here, since every path was just checked to be a key of files. Each
        // entry pairs the path with its Uri and size.
        val selectedFiles = paths.mapTo(ArrayList()) { it as String to manager.files.getValue(it) }
        // busy is set only once the selection is valid, so a refused import leaves the flag clear.
        manager.busy = true
        scope.launch {
            DictionaryImport.importFiles(this, manager, selectedFiles, object : DictionaryImportCallback {
                override fun onImported(paths: List<String>) = callback.success(paths)
                // The exception's message becomes the error message and may be null.
                override fun onImportFailed(error: Exception) = callback.error("IMPORT_FAILED", error.message, null)
            })
        }
    }
}
