/*
 * Serves a main activity in two roles. As an insets listener it tracks soft keyboard visibility
 * and restores system UI when the keyboard hides. As a call handler it answers one of three method
 * sets chosen by methodType: type 1 handles restart requests and stored restart failures, type 2
 * hides or restores system bars around a file picker, and any other type opens a group page in an
 * external app after validating the number.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import app.readloom.readloom.MainActivity;
import app.readloom.readloom.UpdateRestartActivity;

import java.util.regex.Pattern;

public final class MainChannelHandler implements InsetsListener, CallHandler {
   /**
    * Fixed at construction. onApplyWindowInsets ignores it and runs for every instance.
    */
   public final int methodType;
   public final MainActivity activity;

   public MainChannelHandler(MainActivity activity, int methodType) {
      this.methodType = methodType;
      this.activity = activity;
   }

   @Override
   public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
      MainActivity activity = this.activity;
      boolean wasVisible = activity.imeVisible;
      // Type 8 is the soft keyboard.
      boolean visible = activity.imeVisible = insets.impl.isVisible(8);
      // Only the visible-to-hidden edge acts: the restore time is set 1100 ms past the current
      // uptime, and then system UI is restored. The insets are returned unchanged.
      if (wasVisible && !visible) {
         activity.systemUiRestoreTime = SystemClock.uptimeMillis() + 1100L;
         activity.restoreSystemUi();
      }

      return insets;
   }

   @Override
   public void onMethodCall(ChannelCall call, ReplyCallback callback) {
      MainActivity activity = this.activity;
      switch (this.methodType) {
         case 1: {
            String method = call.method;
            if (method != null) {
               switch (method) {
                  case "restart":
                     // Restart is attempted only while the activity is in the foreground and
                     // neither finishing nor destroyed. Otherwise the caller gets NOT_FOREGROUND.
                     if (activity.inForeground && !activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                           Intent intent = new Intent(activity, UpdateRestartActivity.class);
                           // The restart activity receives this process's id as old_pid and starts
                           // in a new task. Any launch exception is reported as RESTART_FAILED
                           // with the exception's simple class name.
                           intent.putExtra("old_pid", android.os.Process.myPid());
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           activity.startActivity(intent);
                           callback.success(Boolean.TRUE);
                           return;
                        } catch (Exception e) {
                           callback.error("RESTART_FAILED", e.getClass().getSimpleName(), null);
                           return;
                        }
                     }
                     callback.error("NOT_FOREGROUND", "App is not in foreground", null);
                     return;
                  case "lastFailure":
                     SharedPreferences preferences = activity.getSharedPreferences("update_restart", Context.MODE_PRIVATE);
                     String failure = preferences.getString("failure", null);
                     callback.success(failure);
                     // The stored failure, null when absent, is replied before it is removed, so
                     // each failure is reported once. apply writes the removal in the background.
                     preferences.edit().remove("failure").apply();
                     return;
                  case "supported":
                     callback.success(Boolean.TRUE);
                     return;
               }
            }

            // A null method name, or any name outside the three cases, ends here.
            callback.notImplemented();
            return;
         }
         case 2: {
            if (!ValueChecks.areEqual(call.method, "filePickerActive")) {
               callback.notImplemented();
            } else {
               Boolean active = (Boolean) call.argument("active");
               // A missing argument gives INVALID_STATE; a non-Boolean value would throw
               // ClassCastException at the cast.
               if (active == null) {
                  callback.error("INVALID_STATE", "Missing picker state", null);
               } else {
                  activity.filePickerActive = active;
                  // Cancels any restore still queued on the decor view so it cannot undo this
                  // state change.
                  activity.getWindow().getDecorView().removeCallbacks(activity.restoreSystemUiRunnable);
                  if (active) {
                     Window window = activity.getWindow();
                     View decorView = activity.getWindow().getDecorView();
                     KeyboardController keyboard = new KeyboardController(decorView);
                     // The controller class follows the SDK level. For example, SDK 33 takes
                     // InsetsControllerImpl with 1 and SDK 28 takes InsetsControllerApi26 with 0.
                     int sdk = Build.VERSION.SDK_INT;
                     // 519 selects the system bars to hide.
                     (sdk >= 35 ? new InsetsControllerApi35(window, keyboard, 1)
                           : sdk >= 30 ? new InsetsControllerImpl(window, keyboard, 1)
                           : sdk >= 26 ? new InsetsControllerApi26(window, keyboard, 0) : new InsetsControllerImpl(window, keyboard, 0)).hide(519);
                  } else {
                     activity.restoreSystemUi();
                  }

                  callback.success(null);
               }
            }

            return;
         }
         default: {
            if (!ValueChecks.areEqual(call.method, "openQQGroup")) {
               callback.notImplemented();
            } else {
               String groupNumber = (String) call.argument("group");
               if (groupNumber != null) {
                  // Accepts only 5 to 12 ASCII digits: 12345 passes, while 1234 and 12a45 fail. A
                  // null or failing group gives INVALID_GROUP.
                  Pattern pattern = Pattern.compile("[0-9]{5,12}");
                  if (pattern.matcher(groupNumber).matches()) {
                     Uri uri = Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + groupNumber + "&card_type=group&source=external");
                     try {
                        // The intent is pinned to one package. When no activity handles it, or the
                        // launch is refused, the reply is false rather than an error.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage("com.tencent.mobileqq"));
                        callback.success(Boolean.TRUE);
                        return;
                     } catch (ActivityNotFoundException e) {
                        callback.success(Boolean.FALSE);
                        return;
                     } catch (SecurityException e) {
                        callback.success(Boolean.FALSE);
                        return;
                     }
                  }
               }

               callback.error("INVALID_GROUP", "Invalid group number", null);
            }

            return;
         }
      }
   }
}
