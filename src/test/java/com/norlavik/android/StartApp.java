/*
 * Drives the app through Robolectric the way a device would. It hands the service to the host's
 * binding, starts the launcher activity named by the manifest and lets the main looper settle. It
 * then prints the visible text of the activity's window and of any dialog still showing.
 */
package com.norlavik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavik.library.ServiceFixture;
import com.norlavik.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, in Robolectric as the host: the manifest's launcher activity,
 * with the host's part of binding the LocationService, and prints what the screen shows. Not a
 * test (the test run leaves it out); README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ServiceFixture.hostBinds(Robolectric.buildService(LocationService.class).create().get());
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The launch intent names the launcher only by class name, so the class is loaded and checked
    // as an Activity before Robolectric can build it.
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Idling runs the work the activity posted during setup, so the printed screen includes it.
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("== " + launcher.getSimpleName());
    print(activity.getWindow().getDecorView(), "");
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("== dialog");
      print(dialog.getWindow().getDecorView(), "");
    }
  }

  private static void print(View view, String indent) {
    // An invisible view returns before its children are visited, so a hidden group hides its whole
    // subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // EditText is tested first because it is also a TextView. A text field prints even when it is
    // empty, while other empty text is skipped.
    if (view instanceof EditText) {
      System.out.println(indent + "[" + ((EditText) view).getText() + "] (text field)");
    } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        // The indent is passed unchanged, so the output is a flat list in layout order.
        print(((ViewGroup) view).getChildAt(i), indent);
      }
    }
  }
}
