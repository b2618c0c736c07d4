package app.readloom.readloom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

// Runs in its own process after an in-app update: ends the old process and opens the app anew.
public class UpdateRestartActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      int oldPid = this.getIntent().getIntExtra("old_pid", Process.myPid());
      if (oldPid != Process.myPid()) {
         Process.killProcess(oldPid);
      }
      try {
         this.startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
      } catch (Exception e) {
         this.getSharedPreferences("update_restart", MODE_PRIVATE).edit().putString("failure", e.getClass().getSimpleName()).apply();
      }
      this.finish();
   }
}
