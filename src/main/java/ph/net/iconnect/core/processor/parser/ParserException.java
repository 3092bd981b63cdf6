package ph.net.iconnect.core.processor.parser;

import org.xml.sax.SAXException;

/**
 * Reports a value that a SAX handler cannot read; being a SAXException, it ends the parse and
 * reaches the caller of the parser.
 */
public class ParserException extends SAXException {
	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}
}
