/*
 * Declares a generic conversion from an input of type S to a result of type T that can fail with
 * ConverterException.
 */
package ati.iconnect.parser;

public interface Converter<S, T> {
	public T convert(S input) throws ConverterException;
}
