/*
 * Turns an input stream into XML bytes held in memory by running a SAX XMLReader (EdifactParser)
 * whose events go to an XMLWriter that writes UTF-8 text into a byte buffer. When parsing
 * finishes, the buffer's bytes are returned as a new input stream, and failures are wrapped in
 * ConverterException.
 */
package ati.iconnect.parser.xml;

import ati.iconnect.parser.Converter;
import ati.iconnect.parser.ConverterException;

import com.appliedmodels.edifact.parser.EdifactParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.apache.ws.commons.serialize.XMLWriter;
import org.apache.ws.commons.serialize.XMLWriterImpl;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EdiToXmlConverter implements Converter<InputStream, InputStream> {

  @Override
  public InputStream convert(InputStream inStream) throws ConverterException {
    // The whole XML result sits in this buffer, so memory use grows with the output size.
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    // The XML text is encoded in UTF-8, the encoding XML assumes when no declaration names one.
    Writer out = new OutputStreamWriter(outStream, Charset.forName("UTF-8"));
    try {
      try {
        XMLReader edifactParser = new EdifactParser();
        XMLWriter handler = new XMLWriterImpl();
        handler.setWriter(out);
        edifactParser.setContentHandler(handler);
        // ISO-8859-1 maps every byte to one char, so decoding itself never fails; inStream is left
        // open for the caller.
        edifactParser.parse(new InputSource(new InputStreamReader(inStream, Charset.forName("ISO-8859-1"))));
        // The writer buffers encoded chars, so without this flush the copied bytes could be cut
        // short.
        out.flush();
        return new ByteArrayInputStream(outStream.toByteArray());
      } finally {
        // Closing a ByteArrayOutputStream does nothing, so the stream already returned stays
        // readable.
        out.flush();
        out.close();
      }
    } catch (SAXException e) {
      throw new ConverterException("Error in parsing", e);
    } catch (IOException e) {
      throw new ConverterException("Error in writing", e);
    }
  }

}
