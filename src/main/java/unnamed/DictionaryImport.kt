/*
 * Walks a document tree picked through the storage access framework, records dictionary-related
 * files with their sizes, and later copies a chosen subset into a new cache folder. scanFolder
 * runs collectFiles recursively, stores the results in manager.files with a new manager.token, and
 * reports them to the callback. importFiles checks sizes before and during copying, then gives the
 * folder to manager. Both report on the main dispatcher and clear manager.busy in finally.
 */
package unnamed

import android.net.Uri
import android.provider.DocumentsContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.File
import java.util.LinkedHashMap
import java.util.UUID
import java.util.regex.Pattern

object DictionaryImport {
    /**
     * Recurses depth-first, sharing one counter and one map across all calls, so the limits apply
     * to the whole scan, not to each folder. The prefix builds the relative path: a.mdx inside
     * folder dict under the root is stored as dict/a.mdx.
     */
    suspend fun collectFiles(scope: CoroutineScope, uri: Uri, manager: DictionaryManager, counter: FileCounter, map: LinkedHashMap<String, Pair<Uri, Long>>, documentId: String, prefix: String, depth: Int) {
        scope.coroutineContext.ensureActive()
        // Depth is 0 at the tree root, so folders nested more than 24 levels below it abort the
        // whole scan.
        if (depth > 24) {
            throw IllegalStateException("\u76ee\u5f55\u5c42\u7ea7\u8fc7\u591a\uff0c\u8bf7\u9009\u62e9\u66f4\u5177\u4f53\u7684\u8bcd\u5178\u6587\u4ef6\u5939")
        }
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, documentId)
        val projection = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE
        )
        val cursor = manager.context.contentResolver.query(children, projection, null, null, null) ?: throw IllegalStateException("\u76ee\u5f55\u65e0\u6cd5\u8bfb\u53d6")
        cursor.use {
            while (it.moveToNext()) {
                scope.coroutineContext.ensureActive()
                // Every row counts, including folders and names skipped below, so the 10001st row
                // seen anywhere aborts the scan.
                if (++counter.count > 10000) throw IllegalStateException("\u76ee\u5f55\u6587\u4ef6\u8fc7\u591a\uff0c\u8bf7\u9009\u62e9\u66f4\u5177\u4f53\u7684\u8bcd\u5178\u6587\u4ef6\u5939")
                val childId = it.getString(0)
                val displayName = it.getString(1) ?: continue
                // Hidden names and names with separators or colons are dropped, so each key stays
                // a plain slash-joined relative path.
                if (displayName.startsWith(".") || displayName.contains("/") || displayName.contains("\\") || displayName.contains(":")) continue
                val entryName = prefix + displayName
                // Files are kept only when the full path ends in a listed extension, ignoring
                // case: Dict.MDX matches, a.mdx.bak does not.
                if (it.getString(2) == DocumentsContract.Document.MIME_TYPE_DIR) {
                    collectFiles(scope, uri, manager, counter, map, childId, "$entryName/", depth + 1)
                } else if (Pattern.compile(
                        "\\.(mdx|mdd|css|png|jpe?g|gif|svg|webp|woff2?|ttf|mp3|wav|ogg)$",
                        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
                    ).matcher(entryName).find()
                ) {
                    val documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, childId)
                    // An unknown size is stored as -1, which importFiles rejects because it needs
                    // a non-negative size.
                    val size = if (it.isNull(3)) -1L else it.getLong(3)
                    map[entryName] = documentUri to size
                }
            }
        }
    }

    /**
     * On any exception the new folder is deleted and onImportFailed is called. Otherwise
     * onImported gets absolute paths in selection order.
     */
    suspend fun importFiles(scope: CoroutineScope, manager: DictionaryManager, selectedFiles: ArrayList<Pair<String, Pair<Uri, Long>>>, callback: DictionaryImportCallback) {
        var temporaryDirectory: File? = null

        try {
            var totalBytes = 0L

            for (file in selectedFiles) {
                totalBytes = totalBytes + file.second.second
            }
            // Requiring totalBytes >= 0 also rejects a negative listed size or a sum that
            // overflowed Long.
            check(totalBytes >= 0L && totalBytes <= 524288000L) { "\u4e00\u6b21\u5bfc\u5165\u5408\u8ba1\u4e0d\u80fd\u8d85\u8fc7 500 MB" }

            for (file in selectedFiles) {
                val relativePath = file.first
                val fileSize = file.second.second
                val maxSize = manager.maxFileSize(relativePath)
                check(0L <= fileSize && fileSize <= maxSize) { "\u8bcd\u5178\u6587\u4ef6\u8d85\u8fc7\u5927\u5c0f\u9650\u5236" }
            }

            val directory = File(manager.context.cacheDir, "readloom-dictionary-" + UUID.randomUUID())
            temporaryDirectory = directory
            check(directory.mkdirs()) { "\u672c\u673a\u6682\u5b58\u76ee\u5f55\u521b\u5efa\u5931\u8d25" }
            val copiedFiles = ArrayList<String>()
            var copiedBytes = 0L

            for (file in selectedFiles) {
                scope.coroutineContext.ensureActive()
                val relativePath = file.first
                val uri = file.second.first
                val targetFile = File(directory, relativePath)
                // canonicalPath resolves .. segments, so a path such as ../x.mdx lands outside
                // directory and fails the check below.
                val targetPath = targetFile.canonicalPath
                val allowedPrefix = directory.canonicalPath + File.separator
                // Entries must stay inside the staging directory.
                check(targetPath.startsWith(allowedPrefix)) { "\u76ee\u5f55\u6587\u4ef6\u540d\u65e0\u6548" }
                targetFile.parentFile?.mkdirs()

                val writtenBytes = manager.context.contentResolver.openInputStream(uri).use { inputStream ->
                    if (inputStream == null) throw IllegalStateException("\u76ee\u5f55\u6587\u4ef6\u8bfb\u53d6\u5931\u8d25")
                    var writtenBytes = 0L
                    targetFile.outputStream().use { outputStream ->
                        val buffer = ByteArray(65536)
                        while (true) {
                            scope.coroutineContext.ensureActive()
                            val read = inputStream.read(buffer)
                            if (read < 0) break
                            writtenBytes = writtenBytes + read
                            copiedBytes = copiedBytes + read
                            // Limits are checked again while streaming because the document can
                            // grow after listing. The check runs before write, so the chunk that
                            // crosses a limit is never written.
                            check(
                                writtenBytes <= manager.maxFileSize(relativePath) &&
                                    copiedBytes <= 524288000L
                            ) { "\u8bcd\u5178\u6587\u4ef6\u8d85\u8fc7\u5927\u5c0f\u9650\u5236" }
                            outputStream.write(buffer, 0, read)
                        }
                    }
                    writtenBytes
                }
                // The document must still have the size reported when it was listed.
                check(writtenBytes == file.second.second) {
                    "\u76ee\u5f55\u6587\u4ef6\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9"
                }
                copiedFiles += targetFile.absolutePath
            }
            manager.stagingDirectory = directory
            withContext(Dispatchers.Main) { callback.onImported(copiedFiles) }
        } catch (error: Exception) {
            temporaryDirectory?.deleteRecursively()
            // NonCancellable lets the failure callback run even when scope has been cancelled.
            withContext(NonCancellable + Dispatchers.Main) { callback.onImportFailed(error) }
        } finally {
            manager.busy = false
        }
    }

    suspend fun scanFolder(scope: CoroutineScope, treeUri: Uri, manager: DictionaryManager, callback: FolderScanCallback) {
        try {
            val found = LinkedHashMap<String, Pair<Uri, Long>>()
            val counter = FileCounter()
            val treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri)
            collectFiles(scope, treeUri, manager, counter, found, treeDocumentId, "", 0)
            // manager.files is replaced only after the whole walk succeeds. A failed scan calls
            // manager.reset instead.
            manager.files.clear()
            manager.files.putAll(found)
            val token = UUID.randomUUID().toString()
            manager.token = token
            // Paths keep discovery order because LinkedHashMap keeps insertion order, and each
            // path is paired with its listed size.
            val result = mapOf(
                "token" to token,
                "files" to found.map { (path, entry) -> mapOf("path" to path, "size" to entry.second) }
            )
            withContext(Dispatchers.Main) { callback.onScanned(result) }
        } catch (error: Exception) {
            manager.reset()
            withContext(NonCancellable + Dispatchers.Main) { callback.onScanFailed() }
        } finally {
            manager.busy = false
        }
    }
}
