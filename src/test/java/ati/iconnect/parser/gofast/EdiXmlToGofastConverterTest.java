/*
 * Tests the full path from EDIFACT to CodecoEdifact, feeding the output of EdiToXmlConverter
 * straight into EdiXmlToGofastConverter. Each interchange is built from a fixed UNB header, three
 * generated CODECO messages and a UNZ trailer. describe flattens every item into one
 * space-separated string, so a single assertEquals checks all of its fields. The second test
 * expects bad dates to raise ConverterException and an INTERCHANGE element with no content to give
 * null.
 */
package ati.iconnect.parser.gofast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ati.iconnect.parser.ConverterException;
import ati.iconnect.parser.xml.EdiToXmlConverter;

import com.apollo.gofast.CodecoEdifact;
import com.apollo.gofast.CodecoEdifactItem;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class EdiXmlToGofastConverterTest {

	private static final String UNB = "UNB+UNOA:2+DEPOT1+P&O+161217:1430+1001'";

	/**
	 * The three messages use different movement flags. The expected strings show flag 34 filling
	 * the "in" fields, flag 36 the "out" fields and flag 999 the logistics-move fields.
	 */
	private static final String MESSAGES = message("1", "34", "CONU1234565", "22G1", "4", "201612170930", "2300")
		+ message("2", "36", "CONU7654321", "45G1", "5", "201612171215", "28500")
		+ message("3", "999", "CONU1111111", "22G1", "4", "201612171600", "2200");

	/**
	 * The number argument is reused as the UNH reference, the EIR suffix and the CNT count. That
	 * is why, in the expected strings, each item's line number and control value both equal it.
	 */
	private static String message(String number, String flag, String container, String type, String emptyFull,
			String date, String weight) {
		return "UNH+" + number + "+CODECO:D:95B:UN'BGM+" + flag + "+EIR" + number + "+9'NAD+CF+POL:160:166'"
			+ "EQD+CN+" + container + "+" + type + ":102:5++2+" + emptyFull + "'DTM+7:" + date + ":203'"
			+ "LOC+165+PHMNL:139:6+DEPOT1:TER:ZZZ'MEA+AAE+G+KGM:" + weight + "'CNT+16:" + number + "'UNT+9+" + number + "'";
	}

	private static CodecoEdifact convert(String edi) throws ConverterException {
		return new EdiXmlToGofastConverter().convert(new EdiToXmlConverter().convert(new ByteArrayInputStream(edi.getBytes())));
	}

	/**
	 * An unset date prints as "-" so that it stays visible in the output of describe.
	 */
	private static String format(Date date) {
		return date == null ? "-" : new SimpleDateFormat("yyyyMMddHHmm").format(date);
	}

	/**
	 * The field order here must match the expected strings below; changing one means changing the
	 * other.
	 */
	private static String describe(CodecoEdifactItem item) {
		return item.containerLineNumber + " " + item.containerMovementInstructionFlag + " " + item.eirNumberIn + " "
			+ item.eirNumberOut + " " + item.eirNumberLogisticsMove + " " + format(item.dateTaggedAsArrived) + " "
			+ format(item.dateTaggedAsContainerOut) + " " + format(item.dateTaggedAsLogisticsMove) + " "
			+ item.bgmSegmentMessageFunction + " " + item.nadSegmentPartyQualifier + " " + item.nadSegmentCodeListQualifier + " "
			+ item.shippingLineContainer.reference + " " + item.shippingLineContainer.type + " "
			+ item.shippingLineContainer.emptyFull + " " + item.locationCode + " " + item.relatedPlaceIdentificationCode + " "
			+ item.locationCodeQualifier + " " + item.measurementFlag + " " + item.containerSegmentInterchangeControlValue;
	}

	@Test
	public void convertsInterchangeToCodecoEdifact() throws Exception {
		CodecoEdifact codeco = convert(UNB + MESSAGES + "UNZ+3+1001'");

		// The UNB sender becomes the depot and the recipient becomes the shipping line. The UNB
		// date (yyMMdd) and time (HHmm) come back as one yyyyMMddHHmm value.
		assertEquals("DEPOT1 P&O 201612171430 1001", codeco.depot.depotCode + " " + codeco.shippingLine.shippingLineCode
			+ " " + format(codeco.dateCreated) + " " + codeco.interchangeControlReferenceNumber);
		assertEquals(3, codeco.codecoItem.size());
		// Only the EIR and date that match the item's flag are set. The other two EIRs stay null
		// and the other two dates print as "-".
		assertEquals("1 34 EIR1 null null 201612170930 - - 9 CF 166 CONU1234565 22G1 4 PHMNL DEPOT1 TER G 1",
			describe(codeco.codecoItem.get(0)));
		assertEquals("2 36 null EIR2 null - 201612171215 - 9 CF 166 CONU7654321 45G1 5 PHMNL DEPOT1 TER G 2",
			describe(codeco.codecoItem.get(1)));
		assertEquals("3 999 null null EIR3 - - 201612171600 9 CF 166 CONU1111111 22G1 4 PHMNL DEPOT1 TER G 3",
			describe(codeco.codecoItem.get(2)));
	}

	@Test
	public void reportsBadDatesAsConverterExceptionAndMissingUnbAsNull() throws Exception {
		// One bad date sits in the UNB header and the other in the DTM of message 2. Each must
		// make the conversion fail.
		String[] badDates = {
			UNB.replace("161217", "DEC-17") + MESSAGES + "UNZ+3+1001'",
			UNB + MESSAGES.replace("201612171215", "TODAY") + "UNZ+3+1001'"
		};
		for (String edi : badDates) {
			try {
				convert(edi);
				fail("No ConverterException for " + edi);
			} catch (ConverterException e) {
				// expected
			}
		}
		// This input holds no UNB or messages, and the converter is expected to return null rather
		// than throw.
		assertNull(new EdiXmlToGofastConverter().convert(new ByteArrayInputStream("<INTERCHANGE/>".getBytes())));
	}
}
