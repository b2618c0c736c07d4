/*
 * Exercises the dictionary channel end to end. FolderDocumentsProvider, registered under the
 * documents authority, serves a temporary folder. A MainActivity supplies the engine and the
 * DictionaryChannel's manager. The tests cover which files a scan lists and their sizes, and
 * copying chosen files into the cache directory. They also cover refusing stale tokens, unlisted
 * paths and busy calls, the size limit, and clearing the list after a failed scan.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.DocumentsContract;

import app.readloom.readloom.MainActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
   @Rule
   public TemporaryFolder temporary = new TemporaryFolder();
   private File folder;
   private MainActivity activity;
   private DictionaryManager manager;

   @Before
   public void setUp() throws Exception {
      Robolectric.setupContentProvider(FolderDocumentsProvider.class, "documents");
      folder = temporary.newFolder();
      new File(folder, "img").mkdir();
      // Each file holds its own name as content, so its size is the name's length: a.mdx is 5
      // bytes and img/cover.png is 13.
      for (String name : new String[]{"a.mdx", "a.mdd", "style.css", "img/cover.png", "notes.txt", ".hidden.mdx"}) {
         Files.write(new File(folder, name).toPath(), name.getBytes());
      }
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // getManager is the Kotlin getter for the manager property.
      manager = ((DictionaryChannel)activity.engine.handlers.get(MainActivity.DICTIONARY_CHANNEL)).getManager();
   }

   private DartEngine.Reply call(String method, Object... arguments) throws InterruptedException {
      Map<String, Object> map = new HashMap<>();
      // The arguments alternate key then value, so they must come in pairs.
      for (int i = 0; i < arguments.length; i += 2) {
         map.put((String)arguments[i], arguments[i + 1]);
      }
      DartEngine.Reply reply = activity.engine.call(MainActivity.DICTIONARY_CHANNEL, method, map);
      // The reply comes on the main thread before the worker clears busy.
      for (int i = 0; (!reply.done || manager.getBusy()) && i < 1000; i++) {
         // The loop polls up to 1000 times, 5 ms apart, idling the main looper each round so
         // replies posted there are delivered.
         Thread.sleep(5);
         shadowOf(Looper.getMainLooper()).idle();
      }
      return reply;
   }

   private Map<?, ?> scan() throws InterruptedException {
      // The tree Uri uses the folder's path as its document id under the documents authority.
      return (Map<?, ?>)call("scanFolder", "uri", DocumentsContract.buildTreeDocumentUri("documents", folder.getPath()).toString()).value;
   }

   @Test
   public void scanListsTheDictionaryFiles() throws Exception {
      Map<?, ?> result = scan();
      Map<Object, Object> sizes = new HashMap<>();
      for (Object file : (List<?>)result.get("files")) {
         sizes.put(((Map<?, ?>)file).get("path"), ((Map<?, ?>)file).get("size"));
      }
      // notes.txt and .hidden.mdx are left out. The css and png files, including one in a
      // subfolder, are listed by relative path.
      assertEquals(Map.of("a.mdx", 5L, "a.mdd", 5L, "style.css", 9L, "img/cover.png", 13L), sizes);
      // The returned token is the same one the manager keeps for checking a later import.
      assertEquals(manager.getToken(), result.get("token"));
   }

   @Test
   public void importCopiesTheChosenFiles() throws Exception {
      List<String> paths = Arrays.asList("a.mdx", "style.css", "img/cover.png");
      // copied lists the cached paths in the requested order, which the loop below relies on.
      List<?> copied = (List<?>)call("importFiles", "token", scan().get("token"), "paths", paths).value;
      assertEquals(3, copied.size());
      for (int i = 0; i < 3; i++) {
         File copy = new File((String)copied.get(i));
         assertTrue(copy.getPath().startsWith(activity.getCacheDir().getPath()));
         assertArrayEquals(paths.get(i).getBytes(), Files.readAllBytes(copy.toPath()));
      }
      // A successful import leaves the manager with a staging directory.
      assertNotNull(manager.getStagingDirectory());
   }

   @Test
   public void importRefusesBadSelections() throws Exception {
      Object token = scan().get("token");
      // A token that does not match the scan, and a path the scan did not list, are both answered
      // INVALID_SELECTION.
      assertEquals("INVALID_SELECTION", call("importFiles", "token", "stale", "paths", Arrays.asList("a.mdx")).errorCode);
      assertEquals("INVALID_SELECTION", call("importFiles", "token", token, "paths", Arrays.asList("notes.txt")).errorCode);
      // With busy forced on, even a call with null arguments is answered BUSY at once, so no
      // polling is needed.
      manager.setBusy(true);
      assertEquals("BUSY", activity.engine.call(MainActivity.DICTIONARY_CHANNEL, "importFiles", null).errorCode);
   }

   @Test
   public void importFailsOverTheSizeLimit() throws Exception {
      try (RandomAccessFile big = new RandomAccessFile(new File(folder, "big.css"), "rw")) {
         // 52428801 is one byte over the 52428800 limit for files other than .mdx and .mdd.
         big.setLength(52428801L);
      }
      DartEngine.Reply reply = call("importFiles", "token", scan().get("token"), "paths", Arrays.asList("big.css"));
      assertEquals("IMPORT_FAILED", reply.errorCode);
      // The error message is the exception's message from the import.
      assertEquals("\u8bcd\u5178\u6587\u4ef6\u8d85\u8fc7\u5927\u5c0f\u9650\u5236", reply.errorMessage);
      // A failed import leaves nothing behind in the cache directory.
      assertEquals(0, activity.getCacheDir().list().length);
   }

   @Test
   public void failedScanClearsTheLastList() throws Exception {
      scan();
      // A folder that does not exist makes the next scan fail.
      folder = new File(folder, "missing");
      assertEquals("SCAN_FAILED", call("scanFolder", "uri", DocumentsContract.buildTreeDocumentUri("documents", folder.getPath()).toString()).errorCode);
      // A failed scan empties the file list that an import is checked against.
      assertTrue(manager.getFiles().isEmpty());
   }
}
