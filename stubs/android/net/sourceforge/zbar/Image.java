package net.sourceforge.zbar;

/**
 * Replacement for the QR decoder's Image: a camera frame whose first width * height bytes are
 * its luminance ("Y800", or the Y plane of the camera's NV21 frames).
 */
public class Image {

	final int width;
	final int height;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
