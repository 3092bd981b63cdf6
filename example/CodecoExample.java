/*
 * Converts the EDIFACT file named by the first argument in two stages and prints the result of
 * each. EdiToXmlConverter first turns the file into an XML stream, which is read fully into memory
 * and printed. The same bytes are then replayed into EdiXmlToGofastConverter. The interchange
 * header of the resulting CodecoEdifact is printed, followed by two lines for each item. The XML
 * is buffered because two readers need it.
 */
import ati.iconnect.parser.gofast.EdiXmlToGofastConverter;
import ati.iconnect.parser.xml.EdiToXmlConverter;

import com.apollo.gofast.CodecoEdifact;
import com.apollo.gofast.CodecoEdifactItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Converts the EDIFACT CODECO file named on the command line to XML and then to a CodecoEdifact,
 * printing both.
 */
public class CodecoExample {

	public static void main(String[] args) throws Exception {
		InputStream xml;
		// The EDI file is closed as soon as the first conversion returns, before any of the XML is
		// read.
		try (InputStream edi = new FileInputStream(args[0])) {
			xml = new EdiToXmlConverter().convert(edi);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies the XML in chunks of up to 4096 bytes until read returns -1 at the end of the
		// stream.
		for (int n; (n = xml.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		// Decodes the bytes with the platform default charset.
		System.out.println(bytes.toString());

		// A new ByteArrayInputStream over the buffered bytes gives the second converter the whole
		// XML again, because the first stream has already been read to its end.
		CodecoEdifact codeco = new EdiXmlToGofastConverter().convert(new ByteArrayInputStream(bytes.toByteArray()));
		System.out.println("depot " + codeco.depot.depotCode + ", shipping line " + codeco.shippingLine.shippingLineCode
				+ ", created " + codeco.dateCreated + ", reference " + codeco.interchangeControlReferenceNumber);
		// Each item prints on two lines: movement, EIR and date fields first, then container,
		// segment and location fields.
		for (CodecoEdifactItem item : codeco.codecoItem) {
			System.out.println("line " + item.containerLineNumber + ": flag " + item.containerMovementInstructionFlag
					+ ", EIR in/out/move " + item.eirNumberIn + "/" + item.eirNumberOut + "/" + item.eirNumberLogisticsMove
					+ ", arrived " + item.dateTaggedAsArrived + ", out " + item.dateTaggedAsContainerOut
					+ ", moved " + item.dateTaggedAsLogisticsMove);
			System.out.println("  container " + item.shippingLineContainer.reference + " type " + item.shippingLineContainer.type
					+ " full/empty " + item.shippingLineContainer.emptyFull + ", function " + item.bgmSegmentMessageFunction
					+ ", party " + item.nadSegmentPartyQualifier + "/" + item.nadSegmentCodeListQualifier
					+ ", location " + item.locationCode + " " + item.relatedPlaceIdentificationCode + "/" + item.locationCodeQualifier
					+ ", measurement " + item.measurementFlag + ", control value " + item.containerSegmentInterchangeControlValue);
		}
	}
}
