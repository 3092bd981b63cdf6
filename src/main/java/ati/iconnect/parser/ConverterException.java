package ati.iconnect.parser;

/**
 * Reports that a Converter could not convert its input; the cause tells why.
 */
public class ConverterException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConverterException(String message, Throwable cause) {
		super(message, cause);
	}
}
