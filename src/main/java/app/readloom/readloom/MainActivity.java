/*
 * Sets up the app's one screen. It registers a handler for each channel on its DartEngine, sends
 * window insets through a MainChannelHandler, and forwards system UI visibility changes on the
 * "flutter/platform" channel. It also points the process lifecycle owner at a main-thread Handler.
 * The public fields are state for the handlers and for the restore step: inForeground follows
 * onResume and onPause, and restoreSystemUi posts itself again until systemUiRestoreTime is
 * reached.
 */
package app.readloom.readloom;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import unnamed.AppLifecycleOwner;
import unnamed.ChannelInvoker;
import unnamed.DartEngine;
import unnamed.DictionaryChannel;
import unnamed.InsetsCompat;
import unnamed.InsetsControllerImpl;
import unnamed.KeyboardController;
import unnamed.MainChannelHandler;
import unnamed.SystemUiOwner;

// Hosts the Flutter screen in the real app; here the engine stand-in plays the Dart side.
public class MainActivity extends Activity {
   public static final String[] CHANNELS = {"readloom/qq", "readloom/update", "readloom/file_picker"};
   public static final String DICTIONARY_CHANNEL = "readloom/dictionary";
   public DartEngine engine;
   public boolean imeVisible;
   public long systemUiRestoreTime;
   public boolean inForeground;
   public boolean filePickerActive;
   /**
    * This is one instance, so every post and any removeCallbacks refer to the same Runnable.
    */
   public final Runnable restoreSystemUiRunnable = this::restoreSystemUi;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.engine = new DartEngine();
      // Each index picks its name from CHANNELS and is also passed to the handler as its type.
      for (int type : new int[]{1, 2, 0}) {
         new ChannelInvoker(this.engine, CHANNELS[type]).setMethodCallHandler(new MainChannelHandler(this, type));
      }
      new ChannelInvoker(this.engine, DICTIONARY_CHANNEL).setMethodCallHandler(new DictionaryChannel(this));
      // This separate handler of type 2 answers insets; it is not the instance registered on the
      // channel above.
      MainChannelHandler insetsListener = new MainChannelHandler(this, 2);
      View decorView = this.getWindow().getDecorView();
      // The handler's result is unwrapped and given to the view's own onApplyWindowInsets, so
      // default inset handling still runs on what the handler returns.
      decorView.setOnApplyWindowInsetsListener((view, insets) -> view.onApplyWindowInsets(insetsListener.onApplyWindowInsets(view, new InsetsCompat(insets)).impl));
      // The object is not kept in a field; it stays alive through the visibility listener it
      // installs on the decor view.
      new SystemUiOwner(decorView, new ChannelInvoker(this.engine, "flutter/platform"));
      // Each create replaces the previous Handler, which is bound to the main looper in every
      // case.
      AppLifecycleOwner.INSTANCE.handler = new Handler(Looper.getMainLooper());
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.inForeground = true;
      AppLifecycleOwner.INSTANCE.activityResumed();
   }

   @Override
   protected void onPause() {
      // The flag is cleared before super.onPause, ahead of the rest of the pause.
      this.inForeground = false;
      super.onPause();
   }

   // Hides the system bars again once systemUiRestoreTime has passed, unless the file picker is open.
   public final void restoreSystemUi() {
      // While the picker is open nothing is posted, so the loop stops until restoreSystemUi is
      // called again.
      if (this.filePickerActive) {
         return;
      }
      View decorView = this.getWindow().getDecorView();
      // Example: a restore time 1100 ms from now gives left 1100, so the runnable is posted with
      // that delay and runs this check again.
      long left = this.systemUiRestoreTime - SystemClock.uptimeMillis();
      if (left > 0L) {
         decorView.postDelayed(this.restoreSystemUiRunnable, left);
      } else {
         // Mode 1, on API 30 and later, goes through the window's insets controller; older
         // releases use the visibility flags. 519 is the type mask given to hide.
         new InsetsControllerImpl(this.getWindow(), new KeyboardController(decorView), Build.VERSION.SDK_INT >= 30 ? 1 : 0).hide(519);
      }
   }
}
