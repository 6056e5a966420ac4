/*
 * Stand-in for the device camera, which a host has not got: it hands CaptureActivity preview
 * frames as a camera does (the luminance plane that leads an NV21 preview frame). The picture in
 * front of the lens is the image file named by the system property blzx.camera.frame, read with
 * javax.imageio; without it the camera sees nothing and hands no frame. The first frame comes at
 * once, later ones at the preview rate.
 */
package com.velrenex.zxing.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public final class CameraManager {

	public static final String FRAME_PROPERTY = "blzx.camera.frame";
	private static final long FRAME_INTERVAL = 200;

	/** Receives one preview frame on the main thread. */
	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, int width, int height);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean open;
	private int frames;

	public CameraManager(Context context) {
	}

	public void openDriver() {
		open = true;
		frames = 0;
	}

	public void closeDriver() {
		open = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** Asks for the next preview frame. */
	public void requestPreviewFrame(final PreviewCallback callback) {
		final String path = System.getProperty(FRAME_PROPERTY);
		if (!open || path == null) {
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedImage image = ImageIO.read(new File(path));
					int width = image.getWidth();
					int height = image.getHeight();
					byte[] luminance = new byte[width * height];
					for (int y = 0; y < height; y++) {
						for (int x = 0; x < width; x++) {
							int rgb = image.getRGB(x, y);
							int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
							luminance[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
						}
					}
					callback.onPreviewFrame(luminance, width, height);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, frames++ == 0 ? 0 : FRAME_INTERVAL);
	}
}
