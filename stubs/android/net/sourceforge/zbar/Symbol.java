package net.sourceforge.zbar;

/**
 * Replacement for the QR decoder's Symbol: one decoded code.
 */
public class Symbol {

	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
