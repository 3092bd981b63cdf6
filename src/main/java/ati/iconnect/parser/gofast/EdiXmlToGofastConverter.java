/*
 * Turns an EDIFACT interchange written as XML into a CodecoEdifact by running one SAX parse with a
 * new EdiXmlToCodecoEdifactHandler on each call. Errors in parser setup, parsing and stream
 * reading are each wrapped in a ConverterException with its own message.
 */
package ati.iconnect.parser.gofast;

import ati.iconnect.parser.Converter;
import ati.iconnect.parser.ConverterException;

import com.apollo.gofast.CodecoEdifact;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class EdiXmlToGofastConverter implements Converter<InputStream, CodecoEdifact> {

	@Override
	public CodecoEdifact convert(InputStream source)
	throws ConverterException {
		SAXParserFactory factory = SAXParserFactory.newInstance();

		SAXParser saxParser;
		try {
			// no external entities or DTDs are resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// If the parser behind the factory does not recognize one of these features,
			// setFeature throws SAXNotRecognizedException, which is reported as a parse error.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			saxParser = factory.newSAXParser();

			EdiXmlToCodecoEdifactHandler handler = new EdiXmlToCodecoEdifactHandler();
			saxParser.parse(source, handler);

			// Null when the stream contained no S_UNB element.
			return handler.getCodeco();
		} catch (SAXException e) {
			throw new ConverterException("Error parsing", e);
		} catch (ParserConfigurationException e) {
			throw new ConverterException("Error reading configuration", e);
		} catch (IOException e) {
			throw new ConverterException("Error reading stream", e);
		}
	}
}
