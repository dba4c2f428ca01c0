/*
 * Full-screen QR scanner activity. It opens the rear camera in onResume, hands it to a
 * CameraPreview, and decodes one preview frame at a time with a ZXing MultiFormatReader, re-arming
 * the one-shot callback after each frame that fails to decode. Autofocus runs in a loop in which
 * each focus result posts a runnable that refocuses one second later while scanning is true.
 * Decoded text accepted by InterceptActivity.filterUri opens that route. Text with the backups
 * prefix requests contact permissions and then copies contacts under the key taken from the text.
 * Any other text shows a toast, and onPause releases the camera.
 */
package com.daldevel.presenter.ui.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.daldevel.presenter.R;
import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.router.InterceptActivity;
import com.daldevel.processor.def.contact.ContactCopyListener;
import com.daldevel.processor.impl.contact.ContactCopier;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.ui.base.PermissionListener;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseActivity;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.util.FileUtils;

public class ZBarScannerActivity extends BaseActivity implements Camera.PreviewCallback, PermissionListener {
	/**
	 * URI prefixes recognised in scanned text. extractPayload strips them to get the key.
	 */
	public static final String DIANCHUAN = "dianchuan://";
	public static final String BACKUPS = "backups://";

	private Handler handler;
	private CameraPreview scannerView;
	private Camera camera;
	private MultiFormatReader decoder;
	/**
	 * Gates the autofocus loop. It is set true on resume and false on pause or after a successful
	 * decode.
	 */
	private boolean scanning = true;

	/**
	 * Request code that startScan uses, so the caller can match the result.
	 */
	public static final int ZBAR_SCANNER_REQUEST = 273;

	public static void startScan(Activity from) {
		from.startActivityForResult(new Intent(from, ZBarScannerActivity.class), ZBAR_SCANNER_REQUEST);
	}

	/**
	 * Scanned backups text kept across the permission request and read in onPermissionsGranted.
	 */
	private String pendingUri;

	@Override
	protected void initContent(Bundle savedInstanceState) {

		// Without the camera feature the activity ends at once with RESULT_CANCELED, and the
		// handler, decoder and scannerView are never created.
		if (!isCameraAvailable()) {
			// Cancel request.
			cancelRequest();
		} else {
			handler = new Handler();
			setupScanner();
			// The activity serves as the frame callback and also supplies the autofocus callback.
			scannerView = new CameraPreview(this, this, autoFocusCallback);
			setContentView(scannerView);
		}
	}

	@Override
	protected void onContentReady() {
		super.onContentReady();
		showAppBackIcon();
	}

	public void setupScanner() {
		decoder = new MultiFormatReader();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Open the default i.e. the first rear facing camera.
		try {
			// Camera.open with no argument opens the first rear-facing camera, or returns null
			// when there is none, which the check below handles.
			camera = Camera.open();
		} catch (Exception e) {
			Log.e("camera", e.toString());
			showToast(R.string.camera_unavailable);
			cancelRequest();
			return;
		}

		if (camera == null) {
			// Cancel request if there is no rear-facing camera.
			showToast(R.string.camera_unavailable);
			cancelRequest();
			return;
		} else {
			try {
				// Rotates only the on-screen preview to portrait. Frame data passed to
				// onPreviewFrame keeps the sensor orientation.
				camera.setDisplayOrientation(90);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// setCamera requests a relayout, so a preview size is chosen before the surface callbacks
		// start the preview.
		scannerView.setCamera(camera);
		scannerView.showPreview();
		scanning = true;
	}

	private void showToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Release the camera for other applications.
		if (camera != null) {
			// The preview's reference is cleared first, so its surface callbacks stop using a
			// camera that is being released.
			scannerView.setCamera(null);
			camera.cancelAutoFocus();
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			scannerView.hidePreview();
			scanning = false;

			// Nulling the field makes the focus runnable and any later pause do nothing.
			camera = null;
		}
	}

	public boolean isCameraAvailable() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Returns RESULT_CANCELED to the caller with an ERROR_INFO extra, then ends the activity.
	 */
	public void cancelRequest() {
		Intent dataIntent = new Intent();
		dataIntent.putExtra("ERROR_INFO", "Camera unavailable");
		setResult(Activity.RESULT_CANCELED, dataIntent);
		finish();
	}

	@Override
	public void setupInteraction() {
	}

	@Override
	public void setViewListener(ViewListener viewListener) {

	}


	/**
	 * Wraps the frame as an uncropped, unflipped luminance source, binarises it and decodes it. A
	 * failure to build the source, or any reader error, yields null.
	 */
	private Result decodeFrame(Camera camera, byte[] originData, int width, int height) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = null;
		try {
			// Reads the first width*height bytes, which in the default NV21 preview format form
			// the luminance plane. A 640x480 frame, for example, uses its first 307200 bytes.
			source = new PlanarYUVLuminanceSource(originData, width, height, 0, 0, width, height, false);

		} catch (Exception e) {
		}


		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = decoder.decodeWithState(bitmap);

			} catch (ReaderException | NullPointerException | ArrayIndexOutOfBoundsException re) {

			} finally {

				// The reset runs in finally, so state from this attempt never carries over into
				// the next frame.
				decoder.reset();
			}
		}

		return rawResult;
	}


	private Runnable autoFocusRunnable = new Runnable() {
		@Override
		public void run() {
			// Checked when the delayed run fires, so a pause or a decoded result ends the loop.
			if (camera != null && scanning)
				camera.autoFocus(autoFocusCallback);
		}
	};
	/**
	 * Every focus result, successful or not, schedules another attempt 1000 ms later through the
	 * runnable above.
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			handler.postDelayed(autoFocusRunnable, 1000);
		}
	};

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Result result = null;
		// The frame size comes from the camera's current parameters and is used as the dimensions
		// of the data.
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();

		if (data != null) {
			result = decodeFrame(camera, data, size.width, size.height);
		}

		// On success, focus and preview stop and scanning ends before the text is handled.
		// Otherwise the one-shot callback is re-armed for the next frame.
		if (result != null) {
			this.camera.cancelAutoFocus();
			this.camera.setOneShotPreviewCallback(null);
			this.camera.stopPreview();
			scanning = false;

			// Return the result.
			handleScanResult(result.getText());
		} else {
			this.camera.setOneShotPreviewCallback(this);
		}

	}

	private void handleScanResult(String result) {

		if (InterceptActivity.filterUri(this, result) || result.startsWith(BACKUPS)) {
			if (InterceptActivity.filterUri(this, result)) {
				Uri uri = Uri.parse(result);
				InterceptActivity.start(this, uri);
			} else if (result.startsWith(BACKUPS)) {

				// Backup keys need a network connection. Without one the activity shows a toast
				// and ends before any permission request.
				if (!FileUtils.isNetworkConnected(this)) {
					Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
					finish();
					return;
				}

				// Stored before the request, because the grant arrives later in
				// onPermissionsGranted. The return skips finish so the activity stays open for
				// that answer.
				pendingUri = result;
				PermissionHelper.requestPermissions(
						COPY_CONTACT_PERMISSION_REQUEST,
						this,
						new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
						this);
				return;
			}
			// Reached only after the InterceptActivity branch, since the backups branch always
			// returns.
			finish();
		} else {
			// 非法跳转拦截

			if (result.startsWith("http://192.168")) {
				Toast.makeText(this, R.string.scan_fail_need_wifi, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.scan_fail_not_support, Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	private String extractPayload(String result) {

		String key = null;
		if (result.startsWith(DIANCHUAN)) {
			result.lastIndexOf("/");
			key = result.substring(DIANCHUAN.length());
		} else if (result.startsWith(BACKUPS)) {
			key = result.substring(BACKUPS.length(), result.length());
		}
		return key;
	}


	/**
	 * Request code that links the contacts permission request to its grant callback.
	 */
	private static final int COPY_CONTACT_PERMISSION_REQUEST = 1201;
	@Override
	public void onPermissionsGranted(int requestCode) {
		switch (requestCode) {
			case COPY_CONTACT_PERMISSION_REQUEST:
				if (pendingUri != null) {
					Toast.makeText(ZBarScannerActivity.this, R.string.copying, Toast.LENGTH_LONG).show();
					String key = extractPayload(this.pendingUri);


					DeviceInfoHelper.getInstance().setBackupKey(key);
					DeviceInfoHelper.getInstance().setBackupEnabled(false);
					ContactCopier copier = new ContactCopier();
					copier.copyContacts(this, new ContactCopyListener() {

						@Override
						public void onCopyResult(boolean success, int code) {
							// Maps codes to messages: 3 is a successful backup, 2 a successful
							// copy, 4 no contacts on the cloud, 0 a network check and 1 a contact
							// check. Any other code keeps the failure message.
							int messageId = R.string.copy_contact_failed;
							switch (code) {
								case 3:
									messageId = R.string.success_backup;
									break;
								case 2:
									messageId = R.string.copy_contact_success;
									break;
								case 4:
									messageId = R.string.no_contact_on_cloud;
									break;
								case 0:
									messageId = R.string.check_network;
									break;
								case 1:
									messageId = R.string.check_contact;
									break;

							}
							final int messageRes = messageId;
							// Shown 5000 ms later on the main looper with the application context,
							// because this activity finishes right after starting the copy.
							new Handler(ZBarScannerActivity.this.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AppContext.getInstance().getContext(), messageRes, Toast.LENGTH_SHORT).show();
								}
							}, 5 * 1000);

						}
					});

				}
				break;
		}
		finish();
	}

	@Override
	public void onPermissionsRefused(int requestCode, String[] refusedPermissions) {
		// Any refusal shows the missing-permission toast and ends the scanner without copying.
		PermissionHelper.showNotPermissionToast(this);
		finish();
	}

	@Override
	public void onPermissionsCancel(int requestCode) {

	}

	@Override
	public void onPermissionsGrantInSet(int requestCode) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards results to PermissionHelper, which calls the listener methods above. An
		// interrupted request (empty arrays) goes to the super: the helper would hand it back here.
		if (permissions.length == 0 && grantResults.length == 0) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		PermissionHelper.onRequestPermissionsResult(this, this, requestCode, permissions, grantResults);
	}

	@Override
	public void onViewDidLoad(Context context) {

	}
	@Override
	public void onViewWillDisappear(Context context) {

	}
}
