package pelmefen.clients.gateway.xml;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for session settings: stream limits, language and the list of profile names.
 */
public final class SessionConfigHandler extends DefaultHandler {
	
	private int realtimeMax; 
	private int playbackMax; 
	private List names; 
	private CharArrayWriter textBuffer = new CharArrayWriter();
	private String language;
	
	public SessionConfigHandler() {
	}
	
	/**
	 * Resets the collected names
	 */
	public final void startDocument() {
		// The list is created only here, so getNames returns null until a document has been
		// parsed.
		names = new ArrayList();
	}

	/**
	 * Collects session parameters into memory
	 * 
	 * @param uri String
	 * @param localName String
	 * @param qName String
	 * @param attributes Attributes
	 */
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		textBuffer.reset();
		// The current value is passed as the default, so each limit starts at 0 and keeps its last
		// value when max is absent or invalid.
		if ("RealtimeStreams".equals(localName)) 
			realtimeMax = XmlUtils.parseIntOrDefault(attributes.getValue("max"), realtimeMax);
		else if ("PlaybackStreams".equals(localName))
			playbackMax = XmlUtils.parseIntOrDefault(attributes.getValue("max"), playbackMax);
		else if ("Session".equals(localName))
			language = attributes.getValue("language");
	}

	/**
	 * Collects character data
	 * 
	 * @param cs char[]
	 * @param start int
	 * @param length int
	 */
	public final void characters(char[] cs, int start, int length) {
		textBuffer.write(cs, start, length);
	}
	
	/**
	 * Captures profile names
	 * 
	 * @param uri String
	 * @param localName String
	 * @param qName String
	 */
	public final void endElement(String uri, String localName, String qName) {
		if ("Name".equals(localName))
			names.add(textBuffer.toString().trim());
	}

	public final String getLanguage() {
		return language;
	}

	public final int getRealtimeMax() {
		return realtimeMax;
	}

	public final int getPlaybackMax() {
		return playbackMax;
	}

	public final List getNames() {
		return names;
	}

}
