/*
 * Feeds the scanner a generated QR picture and checks where the scan leads. scan() renders the
 * text to a 200×200 black-on-white PNG and names its path in CameraManager.FRAME_PROPERTY. It then
 * presses the home page's scan button, builds the capture screen from the started Intent and waits
 * until that screen finishes. A "recom:" code must open the phone registration with the number
 * after the prefix as userName, and any other text is shown in a toast. The property is cleared
 * after each test so no later test's camera sees an old picture.
 */
package com.velrenex.jarvis.blzx.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.RegisterPhoneVerifyActivity;
import com.velrenex.zxing.activity.CaptureActivity;
import com.velrenex.zxing.camera.CameraManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scanning a code from the home page's scan button; the camera sees the picture named by a setting. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	@After
	public void tearDown() {
		System.clearProperty(CameraManager.FRAME_PROPERTY);
	}

	private static CaptureActivity scan(String code) throws Exception {
		// The code is encoded into a 200×200 bit grid that matches the image size, so each module
		// maps to pixels one to one.
		BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// A set bit is painted black and a clear one white, giving the dark-on-light
				// contrast a scanner reads.
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		File picture = File.createTempFile("code", ".png");
		// The temporary picture is removed when the JVM exits.
		picture.deleteOnExit();
		ImageIO.write(image, "png", picture);
		// This is set before the capture screen is built, so its camera reads this picture.
		System.setProperty(CameraManager.FRAME_PROPERTY, picture.getPath());

		Main_FA main = Robolectric.setupActivity(Main_FA.class);
		main.findViewById(R.id.iv_shao).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// The capture screen finishes once it has handled a scan, so waiting for that means the
		// result is in.
		TestSupport.waitFor(() -> capture.isFinishing());
		return capture;
	}

	@Test
	public void membersCodeOpensTheRegistrationWithThatRecommender() throws Exception {
		CaptureActivity capture = scan("recom:13912345678");
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(RegisterPhoneVerifyActivity.class.getName(), next.getComponent().getClassName());
		// Only the digits after "recom:" are passed on.
		assertEquals("13912345678", next.getStringExtra("userName"));
	}

	@Test
	public void otherCodeIsShown() throws Exception {
		scan("hello blzx");
		assertEquals("hello blzx", ShadowToast.getTextOfLatestToast());
	}
}
