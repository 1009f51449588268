/*
 * Collects a PTZ configuration from SAX callbacks: element attributes supply the supported
 * actions, timeout and current program and preset, while the text of each Program or Preset
 * element is appended to its list. The caller parses once, then reads the results through the
 * getters, which hand out the handler's own collections.
 */
package pelmefen.clients.gateway.xml;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PtzProgramHandler extends DefaultHandler {
	
	private List programs;
	private List presets;
	private Set actions;
	private String currentProgram;
	private String currentPreset;
	private int timeout;
	private CharArrayWriter textBuffer = new CharArrayWriter();
	
	public PtzProgramHandler() {
		programs = new ArrayList();
		presets = new ArrayList();
		actions = new HashSet();
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing here keeps only text seen since the latest start tag, so a Program's name
		// excludes text that came before it.
		textBuffer.reset();
		// Copy attributes to local members
		if ("PtzControl".equals(localName)) {
			// Actions split on spaces and commas, so "pan, tilt zoom" yields pan, tilt and zoom;
			// the set drops duplicates.
			StringTokenizer command = new StringTokenizer(attributes.getValue("actions"), " ,");
			while(command.hasMoreTokens())
				actions.add(command.nextToken());
	        timeout = XmlUtils.parseIntOrDefault(attributes.getValue("timeout"), 0);
		}
		else if ("Programs".equals(localName)) {
			currentProgram = attributes.getValue("current");
		}
		else if ("Presets".equals(localName)) {
			currentPreset = attributes.getValue("current");
		}
	}

	public final void characters(char[] cs, int start, int length) {
		textBuffer.write(cs, start, length);
	}

	public final void endElement(String uri, String localName, String qName) {
		// Copy program or preset name
		if ("Program".equals(localName)) {
			// Trimmed so whitespace from indented XML around the name is dropped.
			programs.add(textBuffer.toString().trim());
		}
		else if ("Preset".equals(localName)) {
			presets.add(textBuffer.toString().trim());
		}
	}

	public final int getTimeout() {
		return timeout;
	}
	
	public final List getPrograms() {
		return programs;
	}

	public final List getPresets() {
		return presets;
	}

	public final Set getActions() {
		return actions;
	}

	public final String getCurrentProgram() {
		return currentProgram;
	}

	public final String getCurrentPreset() {
		return currentPreset;
	}
}
