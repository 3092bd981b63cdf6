/*
 * Builds one CodecoEdifact from the SAX events of an EDIFACT interchange written as XML.
 * startElement creates the result on S_UNB, appends a new item for each M_CODECO and a container
 * for each S_EQD, and pushes every element name onto elementPath. characters buffers the text, and
 * endElement passes the buffered text to assign before popping the path. assign picks the target
 * field by the full slash-joined path, so values inside a message go to the most recent item. The
 * result is read with getCodeco once parsing ends.
 */
package ati.iconnect.parser.gofast;

import com.apollo.gofast.CodecoEdifact;
import com.apollo.gofast.CodecoEdifactItem;
import com.apollo.gofast.Depot;
import com.apollo.gofast.ShippingLine;
import com.apollo.gofast.ShippingLineContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ph.net.iconnect.core.processor.parser.ParserException;

public class EdiXmlToCodecoEdifactHandler extends DefaultHandler {

	/**
	 * Element names that startElement compares, ignoring case, to create the result objects.
	 */
	public final static String TAG_UNB 		= "S_UNB";

	public final static String TAG_CODECO	= "M_CODECO";

	public static final String TAG_EQD		= "S_EQD";

	/**
	 * Data element names; assign matches literal full paths in which these names appear as the
	 * last part.
	 */
	public static final String TAG_UNB_0004	= "D_0004";
	public static final String TAG_UNB_0010	= "D_0010";
	public static final String TAG_UNB_0017	= "D_0017";
	public static final String TAG_UNB_0019	= "D_0019";
	public static final String TAG_UNB_0020	= "D_0020";

	public static final String TAG_UNH_0062	= "D_0062";
	public static final String TAG_UNH_0057	= "D_0057";

	public static final String TAG_BGM_1001	= "D_1001";
	public static final String TAG_BGM_1004	= "D_1004";
	public static final String TAG_BGM_1225	= "D_1225";

	public static final String TAG_NAD_3035 = "D_3035";
	public static final String TAG_NAD_3039 = "D_3039";
	public static final String TAG_NAD_3055 = "D_3055";

	public static final String TAG_EQD_8260 = "D_8260";
	public static final String TAG_EQD_8155 = "D_8155";
	public static final String TAG_EQD_8077 = "D_8077";
	public static final String TAG_EQD_8249 = "D_8249";
	public static final String TAG_EQD_8169	= "D_8169";

	public static final String TAG_DTM_2380	= "D_2380";

	public static final String TAG_LOC_3227	= "D_3227";
	public static final String TAG_LOC_1131	= "D_1131";
	public static final String TAG_LOC_3225	= "D_3225";
	public static final String TAG_LOC_3223	= "D_3223";

	public static final String TAG_MEA_6313 = "D_6313";

	public static final String TAG_CNT_6066	= "D_6066";

	public static final String TAG_UNT_0074	= "D_0074";

	public static final String TAG_UNT_0036	= "D_0036";

	private static final Logger logger = Logger.getLogger(EdiXmlToCodecoEdifactHandler.class);

	/**
	 * Per element name, set true when the element starts (except for the three structural tags)
	 * and false when it ends.
	 */
	private Map<String, Boolean> tagFlags = new HashMap<String, Boolean>();

	/**
	 * Names of the open elements from the root to the current one; assign compares its string form
	 * with literal paths such as INTERCHANGE/S_UNB/C_S002/D_0004.
	 */
	private ElementPath elementPath = new ElementPath();

	/**
	 * Text of the current element, collected over all characters calls until it ends.
	 */
	private StringBuilder text = new StringBuilder();

	/**
	 * Result for the current interchange; stays null until an S_UNB element starts.
	 */
	private CodecoEdifact codeco;

	/**
	 * Item appended for the latest M_CODECO element; every message-level value is written to it.
	 */
	private CodecoEdifactItem codecoItem;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException {
		// Names are compared here ignoring case, but the path comparisons in assign are
		// case-sensitive.
		if (qName.equalsIgnoreCase(TAG_UNB)) {
			// Each S_UNB starts a fresh result and replaces any earlier one.
			codeco = new CodecoEdifact();
			codeco.depot = new Depot();
			codeco.shippingLine = new ShippingLine();

			logger.debug("New CodecoEdifact");
		} else if (qName.equalsIgnoreCase(TAG_CODECO)) {
			if (codeco.codecoItem == null) {
				// the item list is created on the first message
				codeco.codecoItem = new ArrayList<CodecoEdifactItem>();
			}

			CodecoEdifactItem item = new CodecoEdifactItem();

			// Items are kept in message order, which the D_0074 branch of assign relies on.
			codeco.codecoItem.add(item);
			codecoItem = item;
		} else if (qName.equalsIgnoreCase(TAG_EQD)) {
			// Created when the segment starts, so the EQD data elements that follow have a
			// container to fill.
			codecoItem.shippingLineContainer = new ShippingLineContainer();
		} else {
			tagFlags.put(qName, true);
		}

		// Every element, structural or not, is pushed so the path mirrors the nesting depth;
		// endElement pops it again.
		elementPath.setLeaf(qName);
		// Clearing here drops any parent text seen before this child, such as indentation.
		text.setLength(0);

		logger.debug("Inspecting " + elementPath);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		tagFlags.put(qName, false);

		// Text after a parent's last child still reaches assign when the parent ends, where an
		// unmatched path is only logged.
		if (text.length() > 0) {
			assign(text.toString());
			text.setLength(0);
		}
		// Popping only after assign keeps the ending element as the leaf of the path that assign
		// matches.
		elementPath.removeLeaf();

		logger.debug("Moving up to " + elementPath);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		// SAX may deliver one text node over several calls; endElement assigns the whole text.
		text.append(ch, start, length);
	}

	/**
	 * Assigns the whole text of the element that is ending to the field its path maps to.
	 */
	private void assign(String value)
	throws SAXException {
		// Elements are matched by their full path, as the same name
		// can occur under different paths
		if ("INTERCHANGE/S_UNB/C_S002/D_0004".equals(elementPath.toString())) {
			codeco.depot.depotCode = value;
		} else if ("INTERCHANGE/S_UNB/C_S003/D_0010".equals(elementPath.toString())) {
			codeco.shippingLine.shippingLineCode = value;
		} else if ("INTERCHANGE/S_UNB/C_S004/D_0017".equals(elementPath.toString())) {
			// YYMMDD + HHMM
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
			try {
				// A six-digit date gets 0000 appended to fit the ten-character pattern, so it
				// parses as midnight of that day until D_0019 sets the time.
				codeco.dateCreated = sdf.parse(value + "0000");
			} catch (ParseException e) {
				throw new ParserException("Wrong date format in " + elementPath + ": " + value);
			}
		} else if ("INTERCHANGE/S_UNB/C_S004/D_0019".equals(elementPath.toString())) {
			// Starts from the date set by D_0017, so that element must come earlier in the
			// interchange.
			Calendar cal = Calendar.getInstance();
			cal.setTime(codeco.dateCreated);

			Calendar calTime = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
			try {
				calTime.setTime(sdf.parse(value));
			} catch (ParseException e) {
				throw new ParserException("Wrong time format in " + elementPath + ": " + value);
			}
			// Only hour and minute come from the parsed value; for example, 1430 turns the
			// midnight date into 14:30:00.000 on the same day.
			cal.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// combined date and time
			codeco.dateCreated = cal.getTime();

		} else if ("INTERCHANGE/S_UNB/C_S004/D_0020".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/M_CODECO/S_UNH/D_0062".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/M_CODECO/S_UNH/D_0057".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/M_CODECO/S_BGM/C_C002/D_1001".equals(elementPath.toString())) {
			// This flag must come before D_1004 and the DTM date in the message, because both read
			// it to choose their target field.
			codecoItem.containerMovementInstructionFlag = value;
		} else if ("INTERCHANGE/M_CODECO/S_BGM/D_1004".equals(elementPath.toString())) {
			// For example, flag 36 stores the number as eirNumberOut; any flag other than 34, 36
			// or 999 drops the value.
			if ("34".equals(codecoItem.containerMovementInstructionFlag)) {
				codecoItem.eirNumberIn = value;
			} else if ("36".equals(codecoItem.containerMovementInstructionFlag)) {
				codecoItem.eirNumberOut = value;
			} else if ("999".equals(codecoItem.containerMovementInstructionFlag)) {
				codecoItem.eirNumberLogisticsMove = value;
			}
		} else if ("INTERCHANGE/M_CODECO/S_BGM/D_1225".equals(elementPath.toString())) {
			codecoItem.bgmSegmentMessageFunction = value;
		} else if ("INTERCHANGE/M_CODECO/G_SG2/S_NAD/D_3035".equals(elementPath.toString())) {
			codecoItem.nadSegmentPartyQualifier = value;
		} else if ("INTERCHANGE/M_CODECO/G_SG2/S_NAD/C_C082/D_3039".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/M_CODECO/G_SG2/S_NAD/C_C082/D_3055".equals(elementPath.toString())) {
			codecoItem.nadSegmentCodeListQualifier = value;
		} else if ("INTERCHANGE/M_CODECO/S_EQD/C_C237/D_8260".equals(elementPath.toString())) {
			codecoItem.shippingLineContainer.reference = value;
		} else if ("INTERCHANGE/M_CODECO/S_EQD/C_C224/D_8155".equals(elementPath.toString())) {
			codecoItem.shippingLineContainer.type = value;
		} else if ("INTERCHANGE/M_CODECO/S_EQD/D_8077".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/M_CODECO/S_EQD/D_8249".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/M_CODECO/S_EQD/D_8169".equals(elementPath.toString())) {
			codecoItem.shippingLineContainer.emptyFull = value;
		} else if ("INTERCHANGE/M_CODECO/S_DTM/C_C507/D_2380".equals(elementPath.toString())) {
			// Twelve digits of date and time; the flag then chooses the field, for example 34 sets
			// dateTaggedAsArrived, and any other flag drops the date.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			Date dteValue;
			try {
				dteValue = sdf.parse(value);

				if ("34".equals(codecoItem.containerMovementInstructionFlag)) {
					codecoItem.dateTaggedAsArrived = dteValue;
				} else if ("36".equals(codecoItem.containerMovementInstructionFlag)) {
					codecoItem.dateTaggedAsContainerOut = dteValue;
				} else if ("999".equals(codecoItem.containerMovementInstructionFlag)) {
					codecoItem.dateTaggedAsLogisticsMove = dteValue;
				}
			} catch (ParseException e) {
				throw new ParserException("Wrong date format in " + elementPath + ": " + value);
			}
		} else if ("INTERCHANGE/M_CODECO/S_LOC/D_3227".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/M_CODECO/S_LOC/C_C517/D_3225".equals(elementPath.toString())) {
			codecoItem.locationCode = value;
		} else if ("INTERCHANGE/M_CODECO/S_LOC/C_C519/D_3223".equals(elementPath.toString())) {
			codecoItem.relatedPlaceIdentificationCode = value;
		} else if ("INTERCHANGE/M_CODECO/S_LOC/C_C519/D_1131".equals(elementPath.toString())) {
			codecoItem.locationCodeQualifier = value;
		} else if ("INTERCHANGE/M_CODECO/S_MEA/C_C502/D_6313".equals(elementPath.toString())) {
			codecoItem.measurementFlag = value;
		} else if ("INTERCHANGE/M_CODECO/S_CNT/C_C270/D_6066".equals(elementPath.toString())) {
			// Non-numeric text throws NumberFormatException.
			codecoItem.containerSegmentInterchangeControlValue = Integer.parseInt(value);
		} else if ("INTERCHANGE/M_CODECO/S_UNT/D_0074".equals(elementPath.toString())) {
			// the line number is the item's position, not the value in the message
			codecoItem.containerLineNumber = codeco.codecoItem.size();
		} else if ("INTERCHANGE/S_UNZ/D_0036".equals(elementPath.toString())) {
		} else if ("INTERCHANGE/S_UNZ/D_0020".equals(elementPath.toString())) {
			codeco.interchangeControlReferenceNumber = value;
		} else {
			// Reached only by paths not listed above; listed paths with empty branches drop their
			// value without logging.
			logger.debug("Ignored Value at " + elementPath + ": " + value);
		}
	}

	/**
	 * Returns null if no S_UNB element was seen; call it after parsing has finished.
	 */
	public CodecoEdifact getCodeco() {
		return codeco;
	}

}
