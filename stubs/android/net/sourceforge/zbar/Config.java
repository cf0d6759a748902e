package net.sourceforge.zbar;

/**
 * Replacement for the QR decoder's Config, whose native library does not load here: the scanner
 * settings the app sets.
 */
public class Config {

	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
