/*
 * Drives MainActivity under Robolectric by calling its channel handlers through the engine's call
 * method. Each test checks the Reply's value, error code, done flag or notImplemented flag. The
 * tests cover the update channel's restart and failure report, opening a group link, and file
 * picker and keyboard handling of the system bars. They also cover the forwarding of system UI
 * changes and the process lifecycle.
 */
package app.readloom.readloom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowInsets;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   private ActivityController<MainActivity> controller;
   private MainActivity activity;

   @Before
   public void start() {
      // setup() runs create, start and resume, so inForeground is true when each test begins.
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
   }

   /**
    * type indexes CHANNELS, so 0, 1 and 2 mean the same channels as in MainActivity.
    */
   private DartEngine.Reply call(int type, String method, Object arguments) {
      return activity.engine.call(MainActivity.CHANNELS[type], method, arguments);
   }

   private boolean barsVisible() {
      // Idling first runs any posted restore or visibility work before the insets are read.
      shadowOf(Looper.getMainLooper()).idle();
      return activity.getWindow().getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.statusBars());
   }

   @Test
   public void startsAndAnswersTheUpdateChannel() {
      assertEquals("app.readloom.readloom", activity.getPackageName());
      assertEquals(Boolean.TRUE, call(1, "supported", null).value);
      // A method the update channel does not know is answered as not implemented rather than as an
      // error.
      assertTrue(call(1, "unknown", null).notImplemented);
   }

   @Test
   public void restartStartsTheRestartActivityOnlyInForeground() {
      // restart answers TRUE and starts UpdateRestartActivity, passing this process's pid as
      // old_pid.
      assertEquals(Boolean.TRUE, call(1, "restart", null).value);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(UpdateRestartActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(Process.myPid(), intent.getIntExtra("old_pid", -1));
      // After the pause, inForeground is false and restart is refused with NOT_FOREGROUND.
      controller.pause();
      assertEquals("NOT_FOREGROUND", call(1, "restart", null).errorCode);
   }

   @Test
   public void restartActivityEndsTheOldProcessAndOpensTheApp() {
      // Pid 4242 differs from the test's own pid, so onCreate kills it; ShadowProcess records the
      // kill instead of carrying it out.
      UpdateRestartActivity restart = Robolectric.buildActivity(UpdateRestartActivity.class, new Intent().putExtra("old_pid", 4242)).setup().get();
      assertTrue(ShadowProcess.wasKilled(4242));
      assertEquals(MainActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
      assertTrue(restart.isFinishing());
   }

   @Test
   public void lastFailureIsHandedBackOnce() {
      // The stored failure is handed back once and then gone, so the second call gets null.
      activity.getSharedPreferences("update_restart", 0).edit().putString("failure", "SecurityException").apply();
      assertEquals("SecurityException", call(1, "lastFailure", null).value);
      assertNull(call(1, "lastFailure", null).value);
   }

   @Test
   public void openQQGroup() {
      // When an activity can be launched, the call answers TRUE with an intent aimed at a fixed
      // package and a link carrying the group as uin.
      assertEquals(Boolean.TRUE, call(0, "openQQGroup", Map.of("group", "123456")).value);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals("com.tencent.mobileqq", intent.getPackage());
      assertTrue(intent.getDataString().startsWith("mqqapi://card/show_pslcard?") && intent.getDataString().contains("uin=123456&"));
      // With activity checking on, no activity resolves the intent, and the call answers FALSE
      // instead of throwing.
      shadowOf(activity.getApplication()).checkActivities(true);
      assertEquals(Boolean.FALSE, call(0, "openQQGroup", Map.of("group", "123456")).value);
      // A group with a non-digit, or no arguments at all, is INVALID_GROUP.
      assertEquals("INVALID_GROUP", call(0, "openQQGroup", Map.of("group", "12a")).errorCode);
      assertEquals("INVALID_GROUP", call(0, "openQQGroup", null).errorCode);
   }

   @Test
   public void filePickerHidesTheBarsAndRestoresThem() {
      assertTrue(barsVisible());
      // Turning the picker on hides the bars right away and sets filePickerActive.
      assertTrue(call(2, "filePickerActive", Map.of("active", true)).done);
      assertFalse(barsVisible());
      assertTrue(activity.filePickerActive);
      // A call without the active flag is answered INVALID_STATE.
      assertEquals("INVALID_STATE", call(2, "filePickerActive", Map.of()).errorCode);
      assertTrue(call(2, "other", null).notImplemented);
      // The bars are shown by hand, so that turning the picker off can be seen to hide them again.
      activity.getWindow().getInsetsController().show(WindowInsets.Type.systemBars());
      assertTrue(call(2, "filePickerActive", Map.of("active", false)).done);
      assertFalse(barsVisible());
   }

   private void closeKeyboard() {
      View decorView = activity.getWindow().getDecorView();
      // Insets with the keyboard visible, followed by empty insets, are read as the keyboard
      // closing.
      decorView.dispatchApplyWindowInsets(new WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), true).build());
      decorView.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
   }

   @Test
   public void keyboardClosingHidesTheBarsAfterTheDelay() {
      // With the picker open, closing the keyboard leaves the bars shown even after 1100 ms have
      // passed.
      activity.filePickerActive = true;
      closeKeyboard();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
      assertTrue(barsVisible());
      activity.filePickerActive = false;
      closeKeyboard();
      // Closing the keyboard sets the restore time 1100 ms ahead, and the bars stay until the
      // looper moves past it.
      assertEquals(SystemClock.uptimeMillis() + 1100, activity.systemUiRestoreTime);
      assertTrue(barsVisible());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
      assertFalse(barsVisible());
   }

   @Test
   public void systemUiChangesReachDart() {
      View decorView = activity.getWindow().getDecorView();
      // Flags 0 and then 4 become two messages on the platform channel, carrying true and then
      // false.
      decorView.dispatchSystemUiVisibilityChanged(0);
      decorView.dispatchSystemUiVisibilityChanged(4);
      shadowOf(Looper.getMainLooper()).idle();
      // received holds the channel, method and arguments of each message the engine sent.
      assertEquals(2, activity.engine.received.size());
      assertArrayEquals(new Object[]{"flutter/platform", "SystemChrome.systemUIChange", List.of(true)}, activity.engine.received.get(0));
      assertEquals(List.of(false), activity.engine.received.get(1)[2]);
   }

   @Test
   public void processLifecycleIsResumedOnce() {
      int[] invalidated = new int[1];
      // The counter records how often the holder's invalidate Runnable runs.
      LifecycleCallbacks holder = new LifecycleCallbacks(() -> invalidated[0]++);
      LifecycleCallback callback = new LifecycleCallback() {};
      // The assertions show that adding this observer to the already resumed owner added the
      // callback and invalidated once.
      AppLifecycleOwner.INSTANCE.getLifecycle().addObserver(new LifecycleEventHandler(holder, LifecycleState.RESUMED, callback));
      assertEquals(List.of(callback), holder.callbacks);
      assertEquals(1, invalidated[0]);
      // A second activity's setup leaves the count at 1, since the process lifecycle does not
      // resume a second time.
      Robolectric.buildActivity(MainActivity.class).setup();
      assertEquals(1, invalidated[0]);
   }
}
