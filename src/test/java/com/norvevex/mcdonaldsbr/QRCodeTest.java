/*
 * Checks the QR code reader by feeding it camera preview frames by hand. openReader registers a
 * browser, makes unresolved intents fail and fires the preview surface callbacks. frame builds an
 * NV21 image of a QR code and passes it to the camera's preview callback. The tests cover a URL,
 * an empty frame, text no activity opens, the torch label and a camera that cannot be opened.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvevex.mcdonaldsbr.view.Novidades;
import com.norvevex.mcdonaldsbr.view.QRCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

public class QRCodeTest extends AppCase {

	/**
	 * The QR code screen with its preview surface made, as the device makes it once shown.
	 */
	private void openReader() {
		// a browser on the device, and Android's refusal of an intent that no activity takes
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("https://www.example.com/"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		start(false);
		ShadowAlertDialog.reset();
		uiMain.findViewById(R.id.llQRCode).performClick();
		assertTrue(uiMain.llBase instanceof QRCode);
		SurfaceView preview = (SurfaceView) ((FrameLayout) uiMain.findViewById(R.id.flCamera)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The surface callbacks are invoked by hand with the preview's own size, created before
		// changed, the order in which the platform calls them.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, preview.getWidth(), preview.getHeight());
		}
	}

	@Test
	public void frameWithTheCodeOfAUrlOpensIt() throws Exception {
		openReader();
		frame("https://www.example.com/");
		Intent intent = shadowOf(uiMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.example.com/", intent.getDataString());
	}

	@Test
	public void frameWithoutACodeDoesNothing() throws Exception {
		openReader();
		frame(null);
		assertNull(shadowOf(uiMain).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void codeThatNoActivityOpensShowsTheMessageAndItsOkLetsTheNextCodeAct() throws Exception {
		openReader();
		frame("cupom 1234");
		assertEquals(uiMain.getString(R.string.txt_url_invalida), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// While the message is open, a second readable code starts nothing; after its neutral
		// button is pressed, the next frame opens the address.
		frame("https://www.example.com/");
		assertNull(shadowOf(uiMain).getNextStartedActivity());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppRun.idle(0);
		frame("https://www.example.com/");
		assertEquals("https://www.example.com/", shadowOf(uiMain).getNextStartedActivity().getDataString());
	}

	@Test
	public void flashLabelSwitchesTheTorchAndBackReturnsToTheNews() {
		openReader();
		uiMain.findViewById(R.id.tvFlash).performClick();
		// QRCode.camera is static, so the torch mode is read from it directly.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, QRCode.camera.getParameters().getFlashMode());
		uiMain.findViewById(R.id.tvFlash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, QRCode.camera.getParameters().getFlashMode());

		back();
		assertTrue(uiMain.llBase instanceof Novidades);
	}

	/**
	 * A camera that another app holds.
	 */
	@Implements(Camera.class)
	public static class BusyCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraShowsTheMessageAndTheFlashLabelDoesNothing() {
		// The static camera is cleared first so a camera left by an earlier test is not reused;
		// the shadow makes Camera.open throw.
		QRCode.camera = null;
		start(false);
		uiMain.findViewById(R.id.llQRCode).performClick();
		assertEquals(uiMain.getString(R.string.txt_camera_indisponivel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no camera, the flash label must not fail or leave the QRCode screen.
		uiMain.findViewById(R.id.tvFlash).performClick();
		assertTrue(uiMain.llBase instanceof QRCode);
	}

	/**
	 * A camera frame (NV21) of the preview's size showing the QR code of text, or nothing.
	 */
	private static void frame(String text) throws Exception {
		Camera.Size size = QRCode.camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luma plane followed by interleaved chroma at a quarter
		// resolution, so 3/2 bytes per pixel: a 640×480 preview takes 460800 bytes, 307200 of them
		// luma.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Chroma of 128 is neutral, which gives a grey-scale image, and luma of 255 makes the
		// whole frame white before the dark modules are drawn.
		Arrays.fill(data, (byte) 128);
		Arrays.fill(data, 0, size.width * size.height, (byte) 255);
		if (text != null) {
			// The code is encoded at the full preview size, and each dark module sets its luma
			// byte to 0, row by row.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++)
				for (int x = 0; x < size.width; x++)
					if (code.get(x, y))
						data[y * size.width + x] = 0;
		}
		shadowOf(QRCode.camera).invokePreviewCallback(data);
		// Runs the tasks that the callback posts.
		AppRun.idle(0);
	}
}
