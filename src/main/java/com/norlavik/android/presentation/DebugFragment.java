/*
 * Builds a settings screen whose controls are loaded from AppSettings when the view is created and
 * written back to AppSettings as the user changes them. onCreateView runs a chain of setup methods
 * that find views in the inflated layout, set their starting state and attach listeners. Most
 * checkboxes and radio buttons route to the shared onClick switch, while seek bars and some
 * toggles use their own anonymous listeners. Seek bar positions map linearly to millimetre or
 * millisecond values, which are held in fields while dragging and saved only when the touch ends.
 * A confirmed reset sends a factory-default message whose callback clears all settings and
 * restarts the app.
 */
package com.norlavik.android.presentation;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norlavik.android.R;
import com.norlavik.android.presentation.legal.LicenseListFragment;
import com.norlavik.android.settings.AppSettings;
import com.norlavik.library.IndoorsFactory;
import com.norlavik.library.bridges.IndoorsBridgeUtil;
import com.norlavik.locator.LocatorParams;
import com.norlavik.service.ServiceMessage;
import com.google.common.util.concurrent.FutureCallback;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fragment to control the internal settings.
 */
public class DebugFragment extends Fragment implements View.OnClickListener, FutureCallback<Object> {

	/**
	 * The anonymous subclass's enclosing class is DebugFragment itself, so the logger is named
	 * after this class.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(new Object() {
	}.getClass().getEnclosingClass());

	/**
	 * Inflated layout that every setup method and showHiddenSettings search for their views, so it
	 * must be assigned before any of them run.
	 */
	private View rootView;
	/**
	 * Formats metre values for showDistance; onCreateView creates it before the setup methods that
	 * call showDistance.
	 */
	private DecimalFormat distanceFormat;
	private ToggleButton pathSnapperToggle;
	private SeekBar pathSnapperIntensityBar;
	private TextView pathSnapperIntensityValue;
	private TextView pathSnapperIntensityDescription;
	private ToggleButton activeRouteSnapperToggle;
	private SeekBar activeRouteSnapperIntensityBar;
	private TextView activeRouteSnapperIntensityValue;
	private TextView activeRouteSnapperIntensityDescription;
	private ToggleButton dotOnRailsToggle;
	private SeekBar dotOnRailsJumpDistanceBar;
	private TextView dotOnRailsDescription;
	private TextView dotOnRailsToggleExplanation;
	private TextView dotOnRailsJumpDistanceValue;
	private TextView proximityStatusText;
	private ToggleButton proximityStatusToggle;
	private TextView kalmanStatusText;
	private ToggleButton kalmanStatusToggle;
	private TextView stabilizationStatusText;
	private ToggleButton stabilizationStatusToggle;
	private TextView stabilizationTimeValue;
	private TextView stabilizationTimeDescription;
	/**
	 * Latest path snapper distance in millimetres, from 200 to 20000; updated while the bar moves
	 * and saved when the touch ends.
	 */
	private double pathSnapperIntensityMm;
	/**
	 * Same role for the active route snapper, kept as a whole number; a stored value with a
	 * fraction is truncated at setup.
	 */
	private long activeRouteSnapperIntensityMm;
	/**
	 * Latest dot-on-rails jump distance in millimetres, from 1000 to 30000, saved when the touch
	 * is released.
	 */
	private double dotOnRailsJumpDistanceMm;
	private SeekBar stabilizationTimeBar;
	private SeekBar dutyCycleBar;
	private TextView dutyCycleValue;

	/**
	 * Set by the first API key reset in this fragment instance, so later presses only report that
	 * the key was already cleared; it is not persisted, so a new instance starts at false.
	 */
	private boolean settingsCleared = false;

	private CheckBox forceDownloadCheckBox;

	/**
	 * Show the debug information.
	 */
	private CheckBox showDebugInfoCheckBox;

	/**
	 * Enable debug recordings.
	 */
	private CheckBox debugRecordingsCheckBox;

	/**
	 * Use sensors.
	 */
	private CheckBox useSensorsCheckBox;

	/**
	 * "Portal Check" setting.
	 */
	private CheckBox portalCheckCheckBox;

	/**
	 * "Pressure Check" setting.
	 */
	private CheckBox pressureCheckCheckBox;

	/**
	 * Check to enable the overview map.
	 */
	private CheckBox overviewMapCheckBox;

	/**
	 * Check to lock the overview map on the user's dot.
	 */
	private CheckBox lockOnMeCheckBox;

	/**
	 * Check to show all zones on map.
	 */
	private CheckBox showAllZonesCheckBox;

	/**
	 * Check to enable the low-latency dot.
	 */
	private CheckBox lowLatencyDotCheckBox;

	/**
	 * RadioGroup with Bluetooth modes.
	 */
	private RadioGroup bluetoothModesGroup;
	/**
	 * Selected Bluetooth mode.
	 */
	private int bluetoothScanMode;

	/**
	 * Assigned only when setupLocationArrow finds an IndoorsViewer with a location arrow;
	 * otherwise it stays null, and its onClick case is not reached because no listener is
	 * attached.
	 */
	private CheckBox disableLocationArrowCheckBox;
	private View disableLocationArrowHeader;

	/**
	 * Last toast shown, kept so showToast can cancel it before showing the next one.
	 */
	private Toast toast;

	/**
	 * The number of clicks on the version (used to show hidden settings).
	 */
	private int versionClickCount;

	/**
	 * Latest duty cycle in milliseconds, from 100 to 5000, saved when the touch is released.
	 */
	private int dutyCycleMs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		this.rootView = inflater.inflate(R.layout.fragment_debug, container, false);
		// Must come before the setup calls, since several of them reach showDistance while loading
		// stored values.
		this.distanceFormat = new DecimalFormat("#0.## ");

		setupGeneralSettings();

		TextView debugSettingsHeader = rootView.findViewById(R.id.debugSettingsHeader).findViewById(R.id.headerText);
		debugSettingsHeader.setText(R.string.debug_settings_header);

		setupServerSettings();
		setupLoginSettings();
		// Dot-on-rails must be set up before the path snapper: setPathSnapperEnabled calls
		// setDotOnRailsEnabled, which uses the dot-on-rails views assigned here, and swapping the
		// two would hit null fields.
		setupDotOnRails(this.rootView);
		setupPathSnapper(this.rootView);
		setupActiveRouteSnapper(this.rootView);
		setupLocationArrow();
		setupProximityStatus();
		// Kalman and stabilization receive their stored state as arguments, while the other setup
		// methods read AppSettings themselves.
		setupKalmanStatus(AppSettings.isKalmanEnabled(getActivity()));
		setupStabilizationFilter(AppSettings.isStabilizationFilterEnabled(getActivity()));
		setupDutyCycle(this.rootView);
		setupBluetoothModes();

		View restartApp = rootView.findViewById(R.id.restart_app);
		restartApp.setOnClickListener(this);

		View resetApp = rootView.findViewById(R.id.reset_to_defaults);
		resetApp.setOnClickListener(this);

		// The listener is a click listener, not a checked-change listener, so the setChecked call
		// that loads the stored value does not save it again.
		showDebugInfoCheckBox = this.rootView.findViewById(R.id.show_debug_info);
		showDebugInfoCheckBox.setOnClickListener(this);
		showDebugInfoCheckBox.setChecked(AppSettings.isShowDebugInfo(getActivity()));

		debugRecordingsCheckBox = this.rootView.findViewById(R.id.debug_recordings);
		debugRecordingsCheckBox.setOnClickListener(this);
		debugRecordingsCheckBox.setChecked(AppSettings.isDebugRecordings(getActivity()));

		useSensorsCheckBox = this.rootView.findViewById(R.id.use_sensors);
		useSensorsCheckBox.setChecked(AppSettings.isUseSensors(getActivity()));
		useSensorsCheckBox.setOnClickListener(this);

		portalCheckCheckBox = this.rootView.findViewById(R.id.portal_check_enabled);
		portalCheckCheckBox.setChecked(AppSettings.isPortalCheckEnabled(getActivity()));
		portalCheckCheckBox.setOnClickListener(this);

		pressureCheckCheckBox = this.rootView.findViewById(R.id.pressure_check_enabled);
		pressureCheckCheckBox.setChecked(AppSettings.isPressureCheckEnabled(getActivity()));
		pressureCheckCheckBox.setOnClickListener(this);

		return this.rootView;
	}

	/**
	 * Setup the login settings.
	 */
	private void setupLoginSettings() {
		TextView serverSettingsHeader = rootView.findViewById(R.id.loginSettingsHeader).findViewById(R.id.headerText);
		serverSettingsHeader.setText(R.string.login_settings);

		View apiKeyReset = rootView.findViewById(R.id.api_key_reset);
		apiKeyReset.setOnClickListener(this);

		View apiKey = rootView.findViewById(R.id.api_key_text);
		TextView apiKeyHeader = apiKey.findViewById(R.id.headerText);
		apiKeyHeader.setText(getString(R.string.settings_api_key));
		TextView apiKeyValue = apiKey.findViewById(R.id.description);
		apiKeyValue.setText(AppSettings.getApiKey(getActivity()));
	}

	/**
	 * Setup the location arrow.
	 */
	private void setupLocationArrow() {
		// The section stays hidden unless the host is an IndoorsViewer that reports a location
		// arrow; only then are the views wired and made visible.
		if (getActivity() instanceof IndoorsViewer && ((IndoorsViewer) getActivity()).hasLocationArrow()) {
			disableLocationArrowHeader = rootView.findViewById(R.id.disable_location_arrow_header);
			TextView disableLocationArrowHeaderText = disableLocationArrowHeader.findViewById(R.id.headerText);
			disableLocationArrowHeaderText.setText(getString(R.string.disable_location_arrow_header));

			disableLocationArrowCheckBox = rootView.findViewById(R.id.disable_location_arrow_chkbox);
			disableLocationArrowCheckBox.setOnClickListener(this);
			disableLocationArrowCheckBox.setChecked(AppSettings.isLocationArrowDisabled(getActivity()));

			disableLocationArrowHeader.setVisibility(View.VISIBLE);
			disableLocationArrowCheckBox.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set up the proximity status (enabled/disabled).
	 */
	private void setupProximityStatus() {
		final boolean proximityStatus = AppSettings.isProximityEnabled(getActivity());

		TextView proximityStatusHeader = rootView.findViewById(R.id.interactorStatusHeader).findViewById(R.id.headerText);
		proximityStatusHeader.setText(R.string.proximity_status);

		this.proximityStatusText = rootView.findViewById(R.id.interactorStatusText).findViewById(R.id.description);
		this.proximityStatusToggle = rootView.findViewById(R.id.toggleInteractorStatusButton);
		updateProximityStatus(proximityStatus);
		// The checked state is set before the listener is attached, so loading the stored value
		// neither saves it again nor shows a toast.
		this.proximityStatusToggle.setChecked(proximityStatus);
		this.proximityStatusToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				proximityStatusToggle.setChecked(isChecked);
				updateProximityStatus(isChecked);
				// Saved at once, followed by a restart notice.
				AppSettings.setProximityEnabled(getActivity(), isChecked);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Display the general settings available to all users.
	 */
	private void setupGeneralSettings() {
		TextView header = rootView.findViewById(R.id.settingsHeader).findViewById(R.id.headerText);
		header.setText(R.string.settings_header_text);

		TextView infoHeader = rootView.findViewById(R.id.infoHeader).findViewById(R.id.headerText);
		infoHeader.setText(R.string.info);

		TextView version = rootView.findViewById(R.id.version_text);
		// The version text also triggers the hidden settings; onClick counts its clicks.
		version.setText(getString(R.string.settings_version) + ": 4.14.1 20190104141455");
		version.setOnClickListener(this);

		TextView licenses = rootView.findViewById(R.id.eula);
		SpannableString licensesHeader = new SpannableString(getString(R.string.legalnotes));
		UnderlineSpan underlineHeader = new UnderlineSpan();
		// The underline runs from index 0 to the full length, covering the whole license label.
		licensesHeader.setSpan(underlineHeader, 0, licensesHeader.length(), 0);
		licenses.setText(licensesHeader);
		licenses.setOnClickListener(this);


		overviewMapCheckBox = rootView.findViewById(R.id.overview_map);
		overviewMapCheckBox.setOnClickListener(this);
		overviewMapCheckBox.setChecked(AppSettings.isOverviewMapEnabled(getActivity()));

		lockOnMeCheckBox = rootView.findViewById(R.id.lock_on_me);
		lockOnMeCheckBox.setOnClickListener(this);
		lockOnMeCheckBox.setChecked(AppSettings.isLockOnMe(getActivity()));

		showAllZonesCheckBox = rootView.findViewById(R.id.show_all_zones);
		showAllZonesCheckBox.setOnClickListener(this);
		showAllZonesCheckBox.setChecked(AppSettings.isShowAllZones(getActivity()));

		lowLatencyDotCheckBox = rootView.findViewById(R.id.low_latency_dot);
		lowLatencyDotCheckBox.setOnClickListener(this);
		lowLatencyDotCheckBox.setChecked(AppSettings.isLowLatencyDot(getActivity()));

		forceDownloadCheckBox = rootView.findViewById(R.id.force_download);
		forceDownloadCheckBox.setOnClickListener(this);
		forceDownloadCheckBox.setChecked(AppSettings.isForceDownload(getActivity()));
	}

	/**
	 * Display the server settings (test server vs production environment).
	 */
	private void setupServerSettings() {
		TextView serverSettingsHeader = rootView.findViewById(R.id.serverSettingsHeader).findViewById(R.id.headerText);
		serverSettingsHeader.setText(R.string.settings_header_server);

		RadioButton production = rootView.findViewById(R.id.checkbox_production);
		production.setOnClickListener(this);
		// Each button is checked when the current LocatorParams server instance equals its own
		// name exactly; the five names differ, so at most one is checked, and none is if the
		// instance is another value.
		production.setChecked(LocatorParams.getKServerInstance().equals("api"));
		RadioButton testing = rootView.findViewById(R.id.checkbox_testing);
		testing.setOnClickListener(this);
		testing.setChecked(LocatorParams.getKServerInstance().equals("testing"));
		RadioButton dev1 = rootView.findViewById(R.id.checkbox_dev1);
		dev1.setOnClickListener(this);
		dev1.setChecked(LocatorParams.getKServerInstance().equals("dev1"));
		RadioButton dev2 = rootView.findViewById(R.id.checkbox_dev2);
		dev2.setOnClickListener(this);
		dev2.setChecked(LocatorParams.getKServerInstance().equals("dev2"));
		RadioButton us = rootView.findViewById(R.id.checkbox_us);
		us.setOnClickListener(this);
		us.setChecked(LocatorParams.getKServerInstance().equals("api-us"));
	}

	/**
	 * Set up the kalman status (enabled/disabled).
	 */
	private void setupKalmanStatus(boolean kalmanStatus) {
		TextView kalmanHeader = rootView.findViewById(R.id.KalmanStatusHeader).findViewById(R.id.headerText);
		kalmanHeader.setText(R.string.kalman_status_header);

		this.kalmanStatusText = rootView.findViewById(R.id.KalmanStatusText).findViewById(R.id.description);
		this.kalmanStatusToggle = rootView.findViewById(R.id.toggleKalmanStatusButton);
		// As with proximity, the label and checked state are set before the listener exists, so
		// setup does not trigger a save.
		updateKalmanStatus(kalmanStatus);
		this.kalmanStatusToggle.setChecked(kalmanStatus);
		this.kalmanStatusToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				kalmanStatusToggle.setChecked(isChecked);
				updateKalmanStatus(isChecked);
				AppSettings.setKalmanEnabled(getActivity(), isChecked);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_LONG);
			}
		});
	}


	/**
	 * All views of the stabilization section sit inside the included stabilizationFilterSettings
	 * layout, so they are looked up from that view rather than directly from rootView.
	 */
	private void setupStabilizationFilter(boolean stabilizationStatus) {
		View includedLayout = rootView.findViewById(R.id.stabilizationFilterSettings);


		TextView stabilizationHeader = includedLayout.findViewById(R.id.stabilizationStatusHeader).findViewById(R.id.headerText);
		stabilizationHeader.setText(R.string.stabilization_filter_header);

		this.stabilizationStatusToggle = includedLayout.findViewById(R.id.toggleStabilizationStatusButton);
		this.stabilizationTimeBar = includedLayout.findViewById(R.id.stabilizationFilterTimeBar);
		this.stabilizationStatusText = includedLayout.findViewById(R.id.description);
		this.stabilizationTimeValue = includedLayout.findViewById(R.id.stabilizationFilterTimeValue);
		this.stabilizationTimeDescription = includedLayout.findViewById(R.id.stabilizationFilterTimeHeaderDescription);

		// updateStabilizationStatus enables or disables the time bar, value and description, so
		// those fields must be assigned before this call.
		updateStabilizationStatus(stabilizationStatus);
		this.stabilizationStatusToggle.setChecked(stabilizationStatus);
		this.stabilizationStatusToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				stabilizationStatusToggle.setChecked(isChecked);
				updateStabilizationStatus(isChecked);
				AppSettings.setStabilizationFilterEnabled(getActivity(), isChecked);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_LONG);
			}
		});

		// Milliseconds: a 4 to 20 second range in 1 second steps.
		int steps = 1000;
		int max = 20000;
		int min = 4000;
		long stabilizationTime = AppSettings.getStabilizationFilterTime(getActivity());
		setupStabilizationTimeBar(steps, max, min, stabilizationTime);

	}

	/**
	 * Maps bar positions to milliseconds as min + progress * steps. With steps 1000, max 20000 and
	 * min 4000 the bar has 16 positions above zero, and a stored 9000 gives progress 5, shown as 9
	 * seconds.
	 */
	private void setupStabilizationTimeBar(final int steps, int max, final int min, long stabilizationTime) {
		stabilizationTimeBar.setMax((max - min) / steps);

		// Integer division truncates, so a stored 9500 lands on progress 5 (9000 ms). A value
		// below min gives a negative progress, which the bar clamps to its lowest position.
		int progress = (int) ((stabilizationTime - min) / steps);

		stabilizationTimeBar.setProgress(progress);
		// Integer division by 1000 drops any fraction of a second from the label.
		String stabilizationTimeStr = String.format(Locale.getDefault(), "%d seconds", stabilizationTime / 1000);
		stabilizationTimeValue.setText(stabilizationTimeStr);

		stabilizationTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Starts at the stored value, so a touch released without movement saves that same
			// value again.
			public long milliseconds = stabilizationTime;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// For example, progress 5 gives 4000 + 5 * 1000 = 9000 ms, shown as 9 seconds.
				milliseconds = min + seekBar.getProgress() * steps;
				String strTime = String.format(Locale.getDefault(), "%d seconds", milliseconds / 1000);
				stabilizationTimeValue.setText(strTime);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saving only when the touch ends writes the setting once per drag instead of at
				// every step.
				AppSettings.setStabilizationFilterTime(getActivity(), milliseconds);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Setup the controls for the path snapper.
	 */
	private void setupPathSnapper(View rootView) {
		this.pathSnapperToggle = rootView.findViewById(R.id.path_snapper_toggle);
		this.pathSnapperIntensityBar = rootView.findViewById(R.id.path_snapper_intensity);
		this.pathSnapperIntensityDescription = rootView.findViewById(R.id.path_snapper_intensity_description);
		this.pathSnapperIntensityValue = rootView.findViewById(R.id.path_snapper_intensity_value);

		final boolean pathSnapper = AppSettings.isPathSnapperEnabled(getActivity());
		pathSnapperToggle.setChecked(pathSnapper);
		// With the path snapper off, this also turns dot-on-rails off: setDotOnRailsEnabled
		// unchecks that toggle, and if it was on, its listener from setupDotOnRails saves it as
		// disabled and shows a toast.
		setPathSnapperEnabled(pathSnapper);
		// A click listener sees the toggle's already flipped state and does not fire for the
		// setChecked call above.
		pathSnapperToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean enabled = pathSnapperToggle.isChecked();
				setPathSnapperEnabled(enabled);
				AppSettings.setPathSnapperEnabled(getActivity(), enabled);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_LONG);
			}
		});

		double intensity = AppSettings.getPathSnapperIntensity(getActivity());
		// 1980 positions of 10 mm above a 200 mm base span 200 to 20000 mm; a stored 1500 gives
		// progress 130 and shows 1.5.
		pathSnapperIntensityBar.setMax(1980);
		pathSnapperIntensityBar.setProgress((int) ((intensity - 200) / 10));
		pathSnapperIntensityMm = intensity;
		showDistance(this.pathSnapperIntensityValue, intensity);
		pathSnapperIntensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// For example, the top position 1980 gives 1980 * 10 + 200 = 20000 mm.
				pathSnapperIntensityMm = seekBar.getProgress() * 10 + 200;
				showDistance(pathSnapperIntensityValue, pathSnapperIntensityMm);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AppSettings.setPathSnapperIntensity(getActivity(), pathSnapperIntensityMm);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Setup the controls for the Active Route Snapper.
	 */
	private void setupActiveRouteSnapper(View rootView) {
		this.activeRouteSnapperToggle = rootView.findViewById(R.id.active_route_snapper_toggle);
		this.activeRouteSnapperIntensityBar = rootView.findViewById(R.id.active_route_snapper_intensity);
		this.activeRouteSnapperIntensityDescription = rootView.findViewById(R.id.active_route_snapper_intensity_description);
		this.activeRouteSnapperIntensityValue = rootView.findViewById(R.id.active_route_snapper_intensity_value);

		boolean activeRouteSnapper = AppSettings.isActiveRouteSnapperEnabled(getActivity());
		activeRouteSnapperToggle.setChecked(activeRouteSnapper);
		// Unlike the path snapper toggle, this one only enables or disables its own bar and labels
		// and leaves dot-on-rails alone.
		activeRouteSnapperIntensityBar.setEnabled(activeRouteSnapper);
		activeRouteSnapperIntensityValue.setEnabled(activeRouteSnapper);
		activeRouteSnapperIntensityDescription.setEnabled(activeRouteSnapper);
		activeRouteSnapperToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean enabled = activeRouteSnapperToggle.isChecked();
				activeRouteSnapperIntensityBar.setEnabled(enabled);
				activeRouteSnapperIntensityValue.setEnabled(enabled);
				activeRouteSnapperIntensityDescription.setEnabled(enabled);
				AppSettings.setActiveRouteSnapperEnabled(getActivity(), enabled);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_LONG);
			}
		});

		double intensity = AppSettings.getActiveRouteSnapperIntensity(getActivity());
		// Same 200 to 20000 mm mapping as the path snapper bar.
		activeRouteSnapperIntensityBar.setMax(1980);
		activeRouteSnapperIntensityBar.setProgress((int) ((intensity - 200) / 10));
		// The cast drops any fraction of the stored double.
		activeRouteSnapperIntensityMm = (long) intensity;
		showDistance(this.activeRouteSnapperIntensityValue, intensity);
		activeRouteSnapperIntensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The int result is widened into the long field.
				activeRouteSnapperIntensityMm = seekBar.getProgress() * 10 + 200;
				showDistance(activeRouteSnapperIntensityValue, activeRouteSnapperIntensityMm);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AppSettings.setActiveRouteSnapperIntensity(getActivity(), activeRouteSnapperIntensityMm);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Setup controls for the duty cycle.
	 */
	private void setupDutyCycle(View rootView) {
		this.dutyCycleBar = rootView.findViewById(R.id.duty_cycle_seekbar);
		this.dutyCycleValue = rootView.findViewById(R.id.duty_cycle_value);

		int dutyCycle = AppSettings.getDutyCycle(getActivity());
		// 490 positions of 10 ms above 100 ms span 100 to 5000 ms; a stored 250 gives progress 15.
		this.dutyCycleBar.setMax(490);
		this.dutyCycleBar.setProgress((dutyCycle - 100) / 10);
		this.dutyCycleMs = dutyCycle;
		// The time_ms string resource serves as the format pattern, with the millisecond count as
		// its argument.
		this.dutyCycleValue.setText(String.format(Locale.getDefault(), getString(R.string.time_ms), dutyCycle));
		this.dutyCycleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				dutyCycleMs = seekBar.getProgress() * 10 + 100;
				dutyCycleValue.setText(String.format(Locale.getDefault(), getString(R.string.time_ms), dutyCycleMs));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AppSettings.setDutyCycle(getActivity(), dutyCycleMs);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Controls for the dot-on-rails feature (enabled/disabled and parameter).
	 */
	void setupDotOnRails(View rootView) {
		this.dotOnRailsToggle = rootView.findViewById(R.id.dot_on_rails_toggle);
		this.dotOnRailsJumpDistanceBar = rootView.findViewById(R.id.dot_on_rails_jump_distance);
		this.dotOnRailsDescription = rootView.findViewById(R.id.dot_on_rails_description);
		this.dotOnRailsToggleExplanation = rootView.findViewById(R.id.dot_on_rails_toggle_explanation);
		this.dotOnRailsJumpDistanceValue = rootView.findViewById(R.id.dot_on_rails_jump_distance_value);

		boolean dotOnRailsEnabled = AppSettings.isDotOnRailsEnabled(getActivity());
		dotOnRailsToggle.setChecked(dotOnRailsEnabled);
		setDotOnRailsDetailsEnabled(dotOnRailsEnabled);
		// A checked-change listener also fires when setDotOnRailsEnabled unchecks the toggle in
		// code, so that path saves the new state and toasts as well.
		dotOnRailsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boolean enabled = dotOnRailsToggle.isChecked();
				setDotOnRailsDetailsEnabled(enabled);
				AppSettings.setDotOnRailsEnabled(getActivity(), enabled);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_LONG);
			}
		});

		double dotOnRailsJumpDistance = AppSettings.getDotOnRailsJumpDistance(getActivity());
		// 290 positions of 100 mm above 1000 mm span 1000 to 30000 mm; a stored 2500 gives
		// progress 15 and shows 2.5.
		dotOnRailsJumpDistanceBar.setMax(290);
		dotOnRailsJumpDistanceBar.setProgress((int) ((dotOnRailsJumpDistance - 1000) / 100));
		dotOnRailsJumpDistanceMm = dotOnRailsJumpDistance;
		showDistance(this.dotOnRailsJumpDistanceValue, dotOnRailsJumpDistance);
		dotOnRailsJumpDistanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				dotOnRailsJumpDistanceMm = seekBar.getProgress() * 100 + 1000;
				showDistance(dotOnRailsJumpDistanceValue, dotOnRailsJumpDistanceMm);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AppSettings.setDotOnRailsJumpDistance(getActivity(), dotOnRailsJumpDistanceMm);
				showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * The pattern "#0.## " keeps at least one integer digit and up to two decimals and ends in a
	 * space before the suffix; 1234 becomes "1.23 ".
	 */
	void showDistance(TextView textView, double distanceMm) {
		// Millimetres are shown in metres. For example, 1500 shows as "1.5 " followed by the suffix.
		String distanceValue = this.distanceFormat.format(distanceMm / 1000);
		String suffix = getString(R.string.distance_meters);
		textView.setText(distanceValue + suffix);
	}

	/**
	 * Enable the path snapper.
	 */
	void setPathSnapperEnabled(boolean enabled) {
		pathSnapperIntensityBar.setEnabled(enabled);
		pathSnapperIntensityValue.setEnabled(enabled);
		pathSnapperIntensityDescription.setEnabled(enabled);
		// Dot-on-rails depends on the path snapper, so its availability follows the same flag.
		setDotOnRailsEnabled(enabled);
	}

	/**
	 * Enable the Dot-on-rails setting item. Showing explanation.
	 */
	void setDotOnRailsEnabled(boolean enabled) {
		// Enabling only makes the toggle usable again and restores the detail controls from its
		// current check. Disabling also unchecks it, which through its listener saves it as off.
		dotOnRailsToggle.setEnabled(enabled);
		if (enabled) {
			dotOnRailsToggleExplanation.setText(getString(R.string.settings_dotonrails_possible));
			setDotOnRailsDetailsEnabled(dotOnRailsToggle.isChecked());
		} else {
			dotOnRailsToggleExplanation.setText(getString(R.string.settings_dotonrails_disabled));
			dotOnRailsToggle.setChecked(enabled);
			setDotOnRailsDetailsEnabled(enabled);
		}
	}

	/**
	 * Enable the Dot-on-rails setting details (e.g. jump distance).
	 */
	void setDotOnRailsDetailsEnabled(boolean enabled) {
		dotOnRailsJumpDistanceBar.setEnabled(enabled);
		dotOnRailsDescription.setEnabled(enabled);
		dotOnRailsJumpDistanceValue.setEnabled(enabled);
	}

	@Override
	public void onResume() {
		// The casts require the host to be an AppCompatActivity with a support action bar; the
		// title is set on every resume, and the license case in onClick changes it to its own
		// title.
		super.onResume();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings);
		((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// Handles every view registered with this fragment as click listener. CheckBox and
		// RadioButton have already toggled before the click arrives, so isChecked returns the new
		// value.
		switch (v.getId()) {
			case R.id.checkbox_production:
				// Server buttons only store the choice through selectServer; LocatorParams, which
				// setupServerSettings reads, is left unchanged here.
				selectServer("api");
				break;
			case R.id.checkbox_testing:
				selectServer("testing");
				break;
			case R.id.checkbox_us:
				selectServer("api-us");
				break;
			case R.id.checkbox_dev1:
				selectServer("dev1");
				break;
			case R.id.checkbox_dev2:
				selectServer("dev2");
				break;
			case R.id.api_key_reset:
				// true asks for a toast on both the first and any repeated press.
				clearApiKey(true);
				break;
			case R.id.restart_app:
				restartApp();
				break;
			case R.id.reset_to_defaults:
				confirmResetToDefaults();
				break;
			case R.id.show_debug_info: {
				// The setting is saved for any host, but the debug stream flag and the viewer are
				// only updated when the host is an IndoorsViewer.
				boolean showDebugInfo = showDebugInfoCheckBox.isChecked();
				AppSettings.setShowDebugInfo(getActivity(), showDebugInfo);
				if (getActivity() instanceof IndoorsViewer) {
					LocatorParams.setKUseDebugStream(showDebugInfo);
					((IndoorsViewer) getActivity()).setShowDebugInfo(showDebugInfo);
				}
			}
			break;
			case R.id.debug_recordings: {
				boolean debugRecordings = debugRecordingsCheckBox.isChecked();
				AppSettings.setDebugRecordings(getActivity(), debugRecordings);
				// Applied to LocatorParams at once as well as saved, and the user is still told to
				// restart.
				LocatorParams.setKDebugRecordings(debugRecordings);
				showMessage(getString(R.string.restart_app));
			}
			break;
			case R.id.use_sensors:
				// Saved and pushed to the IndoorsFactory instance at once, with no restart notice.
				AppSettings.setUseSensors(getActivity(), useSensorsCheckBox.isChecked());
				IndoorsFactory.getInstance().useSensors(useSensorsCheckBox.isChecked());
				break;
			case R.id.portal_check_enabled:
				AppSettings.setPortalCheckEnabled(getActivity(), portalCheckCheckBox.isChecked());
				showMessage(getString(R.string.restart_app));
				break;
			case R.id.pressure_check_enabled:
				AppSettings.setPressureCheckEnabled(getActivity(), pressureCheckCheckBox.isChecked());
				showMessage(getString(R.string.restart_app));
				break;
			case R.id.overview_map:
				// Map options are saved and, when the host is an IndoorsViewer, reapplied right
				// away.
				AppSettings.setOverviewMapEnabled(getActivity(), overviewMapCheckBox.isChecked());
				if (getActivity() instanceof IndoorsViewer) {
					((IndoorsViewer) getActivity()).applyMapSettings();
				}
				break;
			case R.id.lock_on_me:
				AppSettings.setLockOnMe(getActivity(), lockOnMeCheckBox.isChecked());
				if (getActivity() instanceof IndoorsViewer) {
					((IndoorsViewer) getActivity()).applyMapSettings();
				}
				break;
			case R.id.show_all_zones:
				AppSettings.setShowAllZones(getActivity(), showAllZonesCheckBox.isChecked());
				if (getActivity() instanceof IndoorsViewer) {
					((IndoorsViewer) getActivity()).applyMapSettings();
				}
				break;
			case R.id.low_latency_dot:
				AppSettings.setLowLatencyDot(getActivity(), lowLatencyDotCheckBox.isChecked());
				if (getActivity() instanceof IndoorsViewer) {
					((IndoorsViewer) getActivity()).setLowLatencyDot(lowLatencyDotCheckBox.isChecked());
				}
				break;
			case R.id.disable_location_arrow_chkbox:
				AppSettings.setLocationArrowDisabled(getActivity(), disableLocationArrowCheckBox.isChecked());
				showMessage(getString(R.string.restart_app));
				break;
			case R.id.eula: {
				((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(getString(R.string.licenses));
				// The license list is added only when no fragment with that tag exists; otherwise
				// the transaction is committed empty. Replacing android.R.id.content with a back
				// stack entry lets Back return to this screen.
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				LicenseListFragment licensesFragment = (LicenseListFragment) getActivity().getSupportFragmentManager()
						.findFragmentByTag(this.getResources().getString(R.string.licenses));
				if (licensesFragment == null) {
					licensesFragment = new LicenseListFragment();
					ft.replace(android.R.id.content, licensesFragment, this.getResources().getString(R.string.licenses));
					ft.addToBackStack(this.getResources().getString(R.string.licenses));
				}
				ft.commit();
				break;
			}
			case R.id.version_text:
				// Hidden settings appear on exactly the fifth click; later clicks keep counting
				// without calling showHiddenSettings again, and the count restarts only with a new
				// fragment instance.
				this.versionClickCount++;
				if (this.versionClickCount == 5) {
					showHiddenSettings();
				}
				break;
			case R.id.force_download:
				AppSettings.setForceDownload(getActivity(), forceDownloadCheckBox.isChecked());
				// The same checked value is saved and passed to setDisableBackgroundDownload.
				IndoorsFactory.getInstance().setDisableBackgroundDownload(forceDownloadCheckBox.isChecked());
		}
	}

	/**
	 * Restarts in three steps: kill the process named after the package with ":remote", launch
	 * LoadScreenActivity in a new task, then kill this process.
	 */
	private void restartApp() {
		showMessage(getString(R.string.start_app_again));

		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		String pkg = getActivity().getPackageName();
		// Only the first matching process is killed, because of the break; if none matches,
		// nothing is killed here.
		for (ActivityManager.RunningAppProcessInfo i : pids) {
			if (i.processName.contains(pkg + ":remote")) {
				android.os.Process.killProcess(i.pid);
				break;
			}
		}
		// Create an Intent for the LoadScreenActivity, and add Flags
		Intent mainIntent = new Intent(getContext(), LoadScreenActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //Flag_activity_clear_top If set, and the activity being launched is already running in the current task, then instead of launching a new instance of that activity, all of the other activities on top of it will be closed and this Intent will be delivered to the (now on top) old activity as a new Intent.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The launch is handed to the system before this process kills itself; reversing the two
		// would end the process before the launch is requested.
		startActivity(mainIntent);
		//Here we begin the life cycle of the new activity to be restarted

		//We finish the current process
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	private void showMessage(String msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}

	/**
	 * Cancelling the previous toast stops rapid changes from queueing a series of messages, so
	 * only the latest one shows.
	 */
	private void showToast(String msg, int duration) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(getActivity(), msg, duration);
		toast.show();
	}

	/**
	 * The stored API key is set to null at most once per fragment instance; a notification is
	 * shown only when asked for.
	 */
	private void clearApiKey(boolean showNotification) {
		if (settingsCleared) {
			if (showNotification) {
				showMessage(getString(R.string.settings_already_deleted_restart));
			}
		} else {
			settingsCleared = true;
			AppSettings.setApiKey(getActivity(), null);
			if (showNotification) {
				showMessage(getString(R.string.settings_deleted_restart));
			}
		}
	}

	private void selectServer(String selectedServer) {
		AppSettings.setServerInstance(getActivity(), selectedServer);
		showMessage(getString(R.string.settings_saved_restart));
	}

	private void confirmResetToDefaults() {
		// The dialog is not cancelable, so only its two buttons close it, and only the positive
		// one starts the reset.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.warning_reset_to_default_dialog_title))
				.setMessage(getString(R.string.warning_reset_to_default_dialog_message))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.warning_reset_to_default_dialog_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						resetToDefaults();
					}
				});
		builder.setNegativeButton(getString(R.string.warning_reset_to_default_dialog_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reset the preferences to factory defaults.
	 */
	private void resetToDefaults() {
		// The reset is asynchronous: this fragment is passed as the FutureCallback, so onSuccess
		// or onFailure finishes the work, and nothing is cleared in this method.
		IndoorsBridgeUtil.sendMessageWithCallback(IndoorsFactory.getInstance(), null, ServiceMessage.RESET_TO_FACTORY_DEFAULT, this);
	}

	/**
	 * Sets the description and the toggle label for the given state; called both at setup and from
	 * the toggle listener.
	 */
	private void updateProximityStatus(boolean proximityStatus) {
		if (proximityStatus) {
			this.proximityStatusText.setText(R.string.proximity_status_enabled);
			this.proximityStatusToggle.setTextOn("ON");
		} else {
			this.proximityStatusText.setText(R.string.proximity_status_disabled);
			this.proximityStatusToggle.setTextOff("OFF");
		}
	}

	public void updateKalmanStatus(boolean kalmanStatus) {
		if (kalmanStatus) {
			this.kalmanStatusText.setText(R.string.kalman_status_on);
			this.kalmanStatusToggle.setTextOn("ON");
		} else {
			this.kalmanStatusText.setText(R.string.kalman_status_off);
			this.kalmanStatusToggle.setTextOff("OFF");
		}
	}

	public void updateStabilizationStatus(boolean stabilizationStatus) {
		this.stabilizationTimeBar.setEnabled(stabilizationStatus);
		this.stabilizationTimeValue.setEnabled(stabilizationStatus);
		this.stabilizationTimeDescription.setEnabled(stabilizationStatus);
		if (stabilizationStatus) {
			this.stabilizationStatusText.setText(R.string.stabilization_status_on);
			this.stabilizationStatusToggle.setTextOn("ON");
		} else {
			this.stabilizationStatusText.setText(R.string.stabilization_status_off);
			this.stabilizationStatusToggle.setTextOff("OFF");
		}
	}

	/**
	 * This fragment only ever shows the hidden section and never hides it again.
	 */
	private void showHiddenSettings() {
		RelativeLayout hiddenSettings = this.rootView.findViewById(R.id.hidden_settings);
		hiddenSettings.setVisibility(View.VISIBLE);
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setupBluetoothModes() {
		// The stored value is compared against each ScanSettings mode constant below; a value that
		// matches none leaves every button unchecked.
		this.bluetoothScanMode = AppSettings.getBluetoothScanMode(getActivity());

		TextView bluetoothScanModeHeader = this.rootView.findViewById(R.id.bluetoothScanModeHeader).findViewById(R.id.headerText);
		bluetoothScanModeHeader.setText(R.string.settings_bluetooth_header);

		this.bluetoothModesGroup = this.rootView.findViewById(R.id.bluetooth_modes);
		RadioButton lowLatency = this.rootView.findViewById(R.id.mode_low_latency);
		// These buttons use the dedicated listener instead of the fragment's onClick switch.
		lowLatency.setOnClickListener(this.bluetoothModeClickListener);
		lowLatency.setChecked(this.bluetoothScanMode == ScanSettings.SCAN_MODE_LOW_LATENCY);
		RadioButton lowPower = this.rootView.findViewById(R.id.mode_low_power);
		lowPower.setOnClickListener(this.bluetoothModeClickListener);
		lowPower.setChecked(this.bluetoothScanMode == ScanSettings.SCAN_MODE_LOW_POWER);
		RadioButton balanced = this.rootView.findViewById(R.id.mode_balanced);
		balanced.setOnClickListener(this.bluetoothModeClickListener);
		balanced.setChecked(this.bluetoothScanMode == ScanSettings.SCAN_MODE_BALANCED);
		RadioButton opportunistic = this.rootView.findViewById(R.id.mode_opportunistic);
		opportunistic.setOnClickListener(this.bluetoothModeClickListener);
		opportunistic.setChecked(this.bluetoothScanMode == ScanSettings.SCAN_MODE_OPPORTUNISTIC);
	}


	/**
	 * Assigned in a field initializer, so it already exists when onCreateView reaches
	 * setupBluetoothModes.
	 */
	private View.OnClickListener bluetoothModeClickListener = new View.OnClickListener() {
		// A RadioButton checks itself before its click listener runs, so the group already reports
		// the new selection here. This relies on the buttons being children of
		// bluetoothModesGroup. Any id other than the first three, including no selection, maps to
		// SCAN_MODE_OPPORTUNISTIC.
		public void onClick(View v) {
			// Check which radio button was clicked
			int checked = bluetoothModesGroup.getCheckedRadioButtonId();
			//@formatter:off
            int value = checked == R.id.mode_low_latency ? ScanSettings.SCAN_MODE_LOW_LATENCY
                      : checked == R.id.mode_low_power ? ScanSettings.SCAN_MODE_LOW_POWER
                      : checked == R.id.mode_balanced ? ScanSettings.SCAN_MODE_BALANCED
                      : ScanSettings.SCAN_MODE_OPPORTUNISTIC;
            //@formatter:on
			bluetoothScanMode = value;
			// Saved and applied to the IndoorsFactory instance at once, before the restart notice.
			AppSettings.setBluetoothScanMode(getActivity(), value);
			IndoorsFactory.getInstance().setBluetoothScanningMode(bluetoothScanMode);
			showToast(getString(R.string.settings_saved_restart), Toast.LENGTH_LONG);
		}
    };

	/**
	 * Runs when the factory-default message succeeds. Only then are local settings cleared and the
	 * app restarted, so a failed reset leaves them in place.
	 */
	@Override
	public void onSuccess(Object result) {
		AppSettings.clearAll(getActivity());
		restartApp();
	}

	@Override
	public void onFailure(Throwable t) {
		// Tells the user about the failure and logs the same message with its cause.
		showMessage(getString(R.string.settings_reset_failed));
		LOG.error(getString(R.string.settings_reset_failed), t);
	}

}
