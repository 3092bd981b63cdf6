/*
 * Checks EdiToXmlConverter on a small CODECO interchange by evaluating one XPath concat over its
 * XML. It also checks that input which is not EDIFACT raises ConverterException.
 */
package ati.iconnect.parser.xml;

import static org.junit.Assert.assertEquals;

import ati.iconnect.parser.ConverterException;

import java.io.ByteArrayInputStream;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class EdiToXmlConverterTest {

	/**
	 * The UNA header makes ? the release character, so P?+O reaches the XML as P+O. The parser
	 * skips the CRLF that follows each terminator.
	 */
	private static final String EDI = "UNA:+.? '\r\n"
		+ "UNB+UNOA:2+DEPOT1+P?+O+161217:1430+1001'\r\n"
		+ "UNH+1+CODECO:D:95B:UN'BGM+34+EIR1+9'NAD+CF+MSC:160:166'UNT+4+1'\r\n"
		+ "UNZ+1+1001'\r\n";

	@Test
	public void convertsInterchangeToXml() throws Exception {
		InputSource xml = new InputSource(new EdiToXmlConverter().convert(new ByteArrayInputStream(EDI.getBytes())));
		XPath xpath = XPathFactory.newInstance().newXPath();
		// The path to the NAD qualifier expects NAD inside a G_SG2 group within M_CODECO.
		assertEquals("DEPOT1|P+O|34|CF|1001", xpath.evaluate("concat("
			+ "/INTERCHANGE/S_UNB/C_S002/D_0004, '|', /INTERCHANGE/S_UNB/C_S003/D_0010, '|', "
			+ "/INTERCHANGE/M_CODECO/S_BGM/C_C002/D_1001, '|', /INTERCHANGE/M_CODECO/G_SG2/S_NAD/D_3035, '|', "
			+ "/INTERCHANGE/S_UNZ/D_0020)", xml));
	}

	@Test(expected = ConverterException.class)
	public void rejectsInputThatIsNotEdifact() throws Exception {
		// XML begins with neither UNA nor UNB, so the parser rejects it; the converter is expected
		// to report this as ConverterException.
		new EdiToXmlConverter().convert(new ByteArrayInputStream("<INTERCHANGE/>".getBytes()));
	}
}
