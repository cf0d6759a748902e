package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replacement for the QR decoder's SymbolSet: the codes of the last scanned frame.
 */
public class SymbolSet implements Iterable<Symbol> {

	final List<Symbol> symbols = new ArrayList<Symbol>();

	@Override
	public Iterator<Symbol> iterator() {
		return symbols.iterator();
	}
}
