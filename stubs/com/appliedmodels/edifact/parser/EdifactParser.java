/*
 * Stand-in for the outside EDIFACT parser com.appliedmodels.edifact.parser.EdifactParser, which
 * no registry serves. It reads an EDIFACT interchange (syntax 3 service segments, the D.95B
 * segments of a CODECO) from a character stream and reports it as SAX events named after
 * ISO/TS 20625: INTERCHANGE, S_UNB, C_S002, D_0004, M_CODECO, G_SG2 ...
 */
package com.appliedmodels.edifact.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

public class EdifactParser extends XMLFilterImpl {

	/**
	 * Each known segment with its elements in order; a composite lists its components in brackets.
	 */
	private static final String[] TABLE = {
		"UNB S001(0001,0002) S002(0004,0007,0008) S003(0010,0007,0014) S004(0017,0019) 0020"
			+ " S005(0022,0025) 0026 0029 0031 0032 0035",
		"UNH 0062 S009(0065,0052,0054,0051,0057) 0068 S010(0070,0073)",
		"UNT 0074 0062",
		"UNZ 0036 0020",
		"BGM C002(1001,1131,3055,1000) 1004 1225 4343",
		"NAD 3035 C082(3039,1131,3055) C058(3124,3124,3124,3124,3124)"
			+ " C080(3036,3036,3036,3036,3036,3045) C059(3042,3042,3042,3042) 3164 3229 3251 3207",
		"EQD 8053 C237(8260,1131,3055,3207) C224(8155,1131,3055,8154) 8077 8249 8169",
		"DTM C507(2005,2380,2379)",
		"LOC 3227 C517(3225,1131,3055,3224) C519(3223,1131,3055,3222) C553(3233,1131,3055,3232) 5479",
		"MEA 6311 C502(6313,6321,6155,6154) C174(6411,6314,6162,6152,6432) 7383",
		"CNT C270(6069,6066,6411)"
	};

	/**
	 * Segment tag to its elements; each element is its id, followed by its component ids if it is
	 * a composite.
	 */
	private static final Map<String, String[][]> SEGMENTS = new HashMap<String, String[][]>();

	static {
		for (String line : TABLE) {
			String[] specs = line.split(" ");
			String[][] elements = new String[specs.length - 1][];
			for (int i = 1; i < specs.length; i++) {
				elements[i - 1] = specs[i].replace("(", ",").replace(")", "").split(",");
			}
			SEGMENTS.put(specs[0], elements);
		}
	}

	/**
	 * Element of the open message, e.g. M_CODECO; null outside UNH ... UNT.
	 */
	private String message;

	@Override
	public void parse(InputSource input) throws IOException, SAXException {
		StringBuilder read = new StringBuilder();
		Reader reader = input.getCharacterStream();
		char[] buffer = new char[4096];
		for (int n; (n = reader.read(buffer)) != -1;) {
			read.append(buffer, 0, n);
		}
		String text = read.toString();

		// component separator, element separator, decimal mark, release character, reserved, terminator
		String service = ":+.? '";
		int pos = 0;
		if (text.startsWith("UNA") && text.length() >= 9) {
			service = text.substring(3, 9);
			pos = 9;
		} else if (!text.startsWith("UNB")) {
			throw new SAXException("EDIFACT must begin with UNA or UNB");
		}
		char componentSeparator = service.charAt(0);
		char elementSeparator = service.charAt(1);
		char release = service.charAt(3);
		char terminator = service.charAt(5);

		message = null;
		getContentHandler().startDocument();
		start("INTERCHANGE");
		List<List<String>> segment = new ArrayList<List<String>>();
		List<String> element = new ArrayList<String>();
		StringBuilder component = new StringBuilder();
		for (; pos < text.length(); pos++) {
			char c = text.charAt(pos);
			if (c == release && pos + 1 < text.length()) {
				component.append(text.charAt(++pos));
			} else if (c == componentSeparator || c == elementSeparator || c == terminator) {
				element.add(component.toString());
				component.setLength(0);
				if (c != componentSeparator) {
					segment.add(element);
					element = new ArrayList<String>();
				}
				if (c == terminator) {
					segment(segment);
					segment.clear();
				}
			} else if (!((c == '\r' || c == '\n') && segment.isEmpty() && component.length() == 0)) {
				component.append(c);
			}
		}
		if (!segment.isEmpty() || component.toString().trim().length() > 0) {
			throw new SAXException("Segment not terminated at the end of the input");
		}
		end("INTERCHANGE");
		getContentHandler().endDocument();
	}

	/**
	 * Reports one segment, opening its message at UNH and closing it after UNT.
	 */
	private void segment(List<List<String>> segment) throws SAXException {
		String tag = segment.get(0).get(0);
		String[][] specs = SEGMENTS.get(tag);
		if (specs == null) {
			throw new SAXException("Unknown segment " + tag);
		}
		if (segment.size() - 1 > specs.length) {
			throw new SAXException("Too many elements in " + tag);
		}
		if (tag.equals("UNH")) {
			message = "M_" + (segment.size() > 2 ? segment.get(2).get(0) : "");
			start(message);
		}
		boolean group = tag.equals("NAD") && "M_CODECO".equals(message);
		if (group) {
			start("G_SG2");
		}
		start("S_" + tag);
		for (int i = 1; i < segment.size(); i++) {
			List<String> components = segment.get(i);
			String[] spec = specs[i - 1];
			if (components.size() > Math.max(1, spec.length - 1)) {
				throw new SAXException("Too many components in " + tag + " " + spec[0]);
			}
			if (spec.length == 1) {
				data(spec[0], components.get(0));
			} else if (String.join("", components).length() > 0) {
				start("C_" + spec[0]);
				for (int j = 0; j < components.size(); j++) {
					data(spec[j + 1], components.get(j));
				}
				end("C_" + spec[0]);
			}
		}
		end("S_" + tag);
		if (group) {
			end("G_SG2");
		}
		if (tag.equals("UNT")) {
			end(message);
			message = null;
		}
	}

	/**
	 * Reports a simple data element D_id holding the text, or nothing if the text is empty.
	 */
	private void data(String id, String text) throws SAXException {
		if (text.length() > 0) {
			start("D_" + id);
			getContentHandler().characters(text.toCharArray(), 0, text.length());
			end("D_" + id);
		}
	}

	private void start(String name) throws SAXException {
		getContentHandler().startElement("", name, name, new AttributesImpl());
	}

	private void end(String name) throws SAXException {
		getContentHandler().endElement("", name, name);
	}
}
