/*
 * Drives the launcher activity in Robolectric against a real LocationService that each test builds
 * and host-binds, so every path that hands a key to the SDK ends in the service's refusal dialog.
 * A key reaches the SDK by one of three routes: typed into the entry dialog, read from AppSettings
 * at start, or returned by CameraPreviewActivity after it decodes a QR code from a preview frame.
 * The helpers read the newest dialog and click its buttons, running the main looper after each
 * click. assertRefused waits for the refusal, cancels it and checks that the launcher is
 * finishing.
 */
package com.norlavik.android.presentation;

import static com.norlavik.library.ServiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.EditText;

import com.norlavik.android.settings.AppSettings;
import com.norlavik.library.ServiceFixture;
import com.norlavik.service.LocationService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher: the API key, typed, stored or scanned, goes to the SDK, whose service refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  /**
   * Built fresh before each test and destroyed after it, so no service state carries from one test
   * to the next.
   */
  private ServiceController<LocationService> service;

  @Before
  public void hostRunsTheService() {
    service = Robolectric.buildService(LocationService.class).create();
    ServiceFixture.hostBinds(service.get());
    // The camera feature is declared for every test; the scan test goes on to open the camera
    // preview.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
  }

  @After
  public void stopTheService() {
    service.destroy();
  }

  private static AlertDialog dialog() {
    // Always the most recently shown dialog, so once the refusal appears it is that dialog rather
    // than the key entry dialog.
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  /** A dialog button's listener runs from the main looper. */
  private static void click(int button) {
    dialog().getButton(button).performClick();
    ServiceFixture.idle();
  }

  /** Waits for the refusal and checks its dialog. */
  private static void assertRefused(Activity launcher) throws Exception {
    // The refusal comes back asynchronously, so this runs the main looper until the newest dialog
    // has that title, failing after 10 s.
    await(() -> dialog() != null && "Authentication failed".equals(shadowOf(dialog()).getTitle().toString()));
    assertEquals("The API key was refused by the server.", shadowOf(dialog()).getMessage().toString());
    // Cancel on the refusal dialog is what finishes the launcher, which the next line checks.
    click(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(launcher.isFinishing());
  }

  @Test
  public void aTypedKeyGoesToTheSdkAndIsRefused() throws Exception {
    // Each key gets a fresh launcher, and both keys, the empty one included, are sent on and
    // refused.
    for (String key : Arrays.asList("a-typed-key", "")) {
      Activity launcher = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
      assertEquals("Enter API Key", shadowOf(dialog()).getTitle().toString());
      assertEquals("Cancel", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
      assertEquals("Scan QR code", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
      ((EditText) ReflectionHelpers.getField(launcher, "apiKeyInput")).setText(key);
      click(DialogInterface.BUTTON_POSITIVE);
      assertRefused(launcher);
    }
    // A refused key is never stored in AppSettings.
    assertNull(AppSettings.getApiKey(RuntimeEnvironment.getApplication()));

    Activity launcher = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
    // Cancel on the entry dialog itself, with no key sent, also finishes the launcher.
    click(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(launcher.isFinishing());
  }

  @Test
  public void aStoredKeyGoesToTheSdkAtOnce() throws Exception {
    // With a key already stored, the launcher sends it at once without the entry dialog, so the
    // first dialog awaited is the refusal.
    AppSettings.setApiKey(RuntimeEnvironment.getApplication(), "a-stored-key");
    Activity launcher = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
    assertRefused(launcher);
  }

  @Test
  public void aScannedQrCodeIsTheKey() throws Exception {
    Activity launcher = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
    click(DialogInterface.BUTTON_NEUTRAL);
    // The scan button starts the preview for a result; the same intent is used both to build the
    // preview and to hand its result back.
    Intent scan = shadowOf(launcher).getNextStartedActivityForResult().intent;
    assertEquals(CameraPreviewActivity.class.getName(), scan.getComponent().getClassName());

    // Granted before the preview is built, so that it opens the camera that is then read back from
    // its field.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, scan).setup().get();
    Camera camera = ReflectionHelpers.getField(preview, "camera");
    Camera.Parameters parameters = camera.getParameters();
    // The preview size is set to match the 240 by 240 code drawn into the frame.
    parameters.setPreviewSize(240, 240);
    camera.setParameters(parameters);
    BitMatrix code = new QRCodeWriter().encode("a-scanned-key", BarcodeFormat.QR_CODE, 240, 240);
    // A YUV 4:2:0 frame of 240 by 240 holds 57600 luma bytes followed by 28800 chroma bytes, 86400
    // in all; with every byte set to 255 it is a blank white image.
    byte[] frame = new byte[240 * 240 * 3 / 2];
    Arrays.fill(frame, (byte) 255);
    preview.onPreviewFrame(frame, camera);
    // A frame with no code gives no result, and the preview keeps running.
    assertFalse(preview.isFinishing());
    for (int y = 0; y < 240; y++) {
      for (int x = 0; x < 240; x++) {
        // Only the luma plane is rewritten: dark modules become 0 and light ones stay 255.
        frame[y * 240 + x] = code.get(x, y) ? 0 : (byte) 255;
      }
    }
    preview.onPreviewFrame(frame, camera);
    assertTrue(preview.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    Intent result = shadowOf(preview).getResultIntent();
    assertEquals("a-scanned-key", result.getStringExtra(CameraPreviewActivity.EXTRA_API_KEY));

    // Handing the preview's result back to the launcher sends the scanned key to the SDK.
    shadowOf(launcher).receiveResult(scan, Activity.RESULT_OK, result);
    assertRefused(launcher);
  }
}
