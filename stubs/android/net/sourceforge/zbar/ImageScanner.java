package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Replacement for the QR decoder's ImageScanner, whose native library does not load here: it
 * hands the frame's luminance to ZXing's QR code reader.
 */
public class ImageScanner {

	private SymbolSet results = new SymbolSet();

	/**
	 * ZXing reads every pixel of the frame, so the density settings change nothing here.
	 */
	public void setConfig(int symbology, int setting, int value) {
	}

	/**
	 * The number of codes found in the frame, 0 when none.
	 */
	public int scanImage(Image image) {
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0, image.width, image.height, false);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			results.symbols.add(new Symbol(result.getText()));
		} catch (ReaderException e) {
			// no code in this frame
		}
		return results.symbols.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
