/*
 * Obtains an API key and starts the Indoors service with it, then opens building selection once
 * the service reports it is connected. A key already in AppSettings is used at once; otherwise a
 * dialog that cannot be dismissed asks for the key to be typed in or, on devices with a camera,
 * scanned from a QR code in CameraPreviewActivity. Every path goes through initIndoors with the
 * single serviceCallback, which is also the handle passed to releaseInstance in onDestroy. On
 * success the key is stored and this screen finishes; on failure an error dialog finishes it.
 */
package com.norlavik.android.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlavik.android.R;
import com.norlavik.android.settings.AppSettings;
import com.norlavik.library.IndoorsException;
import com.norlavik.library.IndoorsFactory;
import com.norlavik.library.callbacks.IndoorsServiceCallback;
import com.norlavik.locator.LocatorParams;

public final class LoadScreenActivity extends Activity {

    private EditText apiKeyInput;
    /**
     * Holds the key used in the current attempt; connected is the only place here that saves it,
     * so a key is stored only after the service accepts it.
     */
    private String apiKey = null;

    private IndoorsServiceCallback serviceCallback = new IndoorsServiceCallback() {

        @Override
        public void onError(IndoorsException error) {
            AlertDialog dialog = new AlertDialog.Builder(LoadScreenActivity.this)
                    .setTitle("Authentication failed")
                    .setMessage(error.getErrorCode().getErrorMessage())
                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoadScreenActivity.this.finish();
                        }
                    }).create();
            dialog.show();
        }

        @Override
        public void connected() {
            // When the key came from settings, this writes the same value back.
            if (apiKey != null) {
                AppSettings.setApiKey(LoadScreenActivity.this, apiKey);
            }
            startActivity(new Intent(getApplicationContext(), BuildingSelectionActivity.class));

            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        apiKey = AppSettings.getApiKey(this);

        // With no stored key, apiKey is null at this point and is filled in later by the OK button
        // or the scan result.
        if (AppSettings.getApiKey(this) == null) {

            LinearLayout layout = new LinearLayout(this);
            apiKeyInput = new EditText(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(apiKeyInput);

            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Enter API Key").setView(layout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            apiKey = apiKeyInput.getText().toString();

                            initIndoors(apiKey);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                builder.setNeutralButton(R.string.scan_qr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), getString(R.string.scan_a_qr_code), Toast.LENGTH_SHORT)
                                .show();
                        scanQrCode();
                    }
                });
            }

            // Because the dialog is not cancelable, back or an outside tap cannot close it and
            // leave the activity waiting with no key; the user must choose OK, Cancel or, where
            // offered, scan.
            builder.setCancelable(false).create().show();

        } else {
            initIndoors(AppSettings.getApiKey(this));
        }
    }


    protected void initIndoors(final String apiKey) {
        IndoorsFactory.createInstance(getApplicationContext(), apiKey, serviceCallback, false);

        LocatorParams.setKServerInstance(AppSettings.getServerInstance(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IndoorsFactory.releaseInstance(serviceCallback);
    }

    public void scanQrCode() {
        // Request code 1 is the value onActivityResult checks to recognise the scanner's reply.
        startActivityForResult(new Intent(this, CameraPreviewActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled scan, is ignored, leaving the activity with no
        // key and the dialog already dismissed by its button.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            apiKey = data.getStringExtra(CameraPreviewActivity.EXTRA_API_KEY);

            initIndoors(apiKey);
        }
    }


}
