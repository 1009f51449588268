package pelmefen.clients.gateway.xml;

import java.io.CharArrayWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.DeviceState;
import pelmefen.clients.gateway.devices2.DigitalInput;
import pelmefen.clients.gateway.devices2.DigitalOutput;
import pelmefen.clients.gateway.devices2.OutputAction;
import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.devices2.Site;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler building the site tree and a pid-to-device map; a stack holds the innermost open
 * node.
 */
public final class SiteConfigHandler extends DefaultHandler {
	
	private Site root;
	private Map devicesByName = new HashMap();
	private CharArrayWriter textBuffer = new CharArrayWriter();
	private Stack nodeStack;
	
	public SiteConfigHandler() {
	}
	
	/**
	 * Creates the root site and resets the node stack
	 */
	public final void startDocument() {
		nodeStack = new Stack();
		root = new Site();
		// The root sits at the bottom of the stack, so top-level Site and device elements attach
		// to it.
		nodeStack.push(root);
	}

	/**
	 * Collects devices, their state and configuration info into memory
	 * 
	 * @param uri String
	 * @param localName String
	 * @param qName String
	 * @param attributes Attributes
	 */
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		textBuffer.reset();
		if ("Site".equals(localName)) {
			Site parent = (Site) nodeStack.peek();
			Site child = new Site();
			parent.addChild(child);
			child.setDisplayName(attributes.getValue("name"));
			child.setImage(attributes.getValue("icon"));
			nodeStack.push(child);
		}
		else if ("Camera".equals(localName)) {
			addDevice(new Camera(), attributes);
		}
		else if ("PtzCamera".equals(localName)) {
			addDevice(new PtzCamera(), attributes);
		}
		else if ("DigitalInput".equals(localName)) {
			addDevice(new DigitalInput(), attributes);
		}
		else if ("DigitalOutput".equals(localName)) {
			DigitalOutput output = new DigitalOutput();
			// Pulse duration defaults to 5 when absent; defaultaction must name an OutputAction
			// constant.
			output.setDuration(XmlUtils.parseIntOrDefault(attributes.getValue("pulseduration"), 5));
			output.setAction(OutputAction.valueOf(attributes.getValue("defaultaction")));
			addDevice(output, attributes);
		}
		else if ("Profile".equals(localName)) {
			// Profile names the root instead of adding a node.
			root.setDisplayName(attributes.getValue("name"));
		}
	}

	/**
	 * Stores a device into the devices collection
	 * 
	 * @param device Device
	 * @param attributes Attributes
	 */
	private void addDevice(Device device, Attributes attributes) {
		Site parent = (Site) nodeStack.peek();
		parent.addChild(device);
		// Pushed so a nested Info element labels this device and its own end tag pops it.
		nodeStack.push(device);
		
		// Copy the attributes
		device.setDisplayName(attributes.getValue("name"));
		device.setName(attributes.getValue("pid"));
        device.setState(DeviceState.valueOf(attributes.getValue("state")));
		// Permissions are split on spaces or commas; a missing state or permissions attribute
		// throws.
		StringTokenizer permissions = new StringTokenizer(attributes.getValue("permissions"), " ,");
		while (permissions.hasMoreTokens())
			device.addCapability(permissions.nextToken());
		// Keyed by pid; a repeated pid replaces the earlier map entry.
		devicesByName.put(device.getName(), device);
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
	 * Saves configuration data for equipment
	 * 
	 * @param uri String
	 * @param localName String
	 * @param qName String
	 */
	public final void endElement(String uri, String localName, String qName) {
		// Info is the only end tag that does not pop; its text labels the device on top of the
		// stack.
		if ("Info".equals(localName)) {
			Device parent = (Device) nodeStack.peek();
			parent.setLabel(textBuffer.toString().trim());
		}
		else
			nodeStack.pop();
	}

	/**
	 * Returns the root of the parsed site tree
	 * 
	 * @return Site
	 */
	public final Site getRoot() {
		return root;
	}
	
	/**
	 * Returns the map of parsed devices
	 * 
	 * @return Map of Device-s
	 */
	public final Map getDevices() {
		return devicesByName;
	}
}
