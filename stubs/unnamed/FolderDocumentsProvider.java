package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the system's document provider behind a folder picker's tree URI: it serves this
 * machine's folders through DocumentsContract URIs, a document's id being its path. Runs and tests
 * register it with Robolectric.
 */
public final class FolderDocumentsProvider extends ContentProvider {
   @Override
   public boolean onCreate() {
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      File[] children = new File(DocumentsContract.getDocumentId(uri)).listFiles();
      if (children == null) {
         return null;
      }
      MatrixCursor cursor = new MatrixCursor(projection);
      for (File child : children) {
         cursor.newRow()
               .add(Document.COLUMN_DOCUMENT_ID, child.getPath())
               .add(Document.COLUMN_DISPLAY_NAME, child.getName())
               .add(Document.COLUMN_MIME_TYPE, child.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
               .add(Document.COLUMN_SIZE, child.length());
      }
      return cursor;
   }

   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // Ignores mode and always opens read-only, while DocumentsProvider passes the requested mode
      // on to openDocument.
      return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
   }

   @Override
   public String getType(Uri uri) {
      // Gives null for every URI, unlike DocumentsProvider, which answers with the document's MIME
      // type.
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
