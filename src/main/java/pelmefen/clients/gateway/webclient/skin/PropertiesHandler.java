/*
 * SAX handler that copies each data element's name attribute and the text of the value element
 * inside it into a Properties target. For example, a data element named K holding a value element
 * with the text Hi stores K=Hi.
 */
package pelmefen.clients.gateway.webclient.skin;

import java.io.CharArrayWriter;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PropertiesHandler extends DefaultHandler {

    private Properties target;
    private String currentKey;
    private CharArrayWriter buffer;

    public PropertiesHandler(Properties target) {
        this.buffer = new CharArrayWriter();
        this.target = target;
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
        // Clearing on every start tag leaves the buffer holding only the text read since the last
        // opening tag.
        this.buffer.reset();

        if ("data".equals(localName))
            this.currentKey = attributes.getValue("name");
    }

    @Override
    public final void characters(char[] values, int start, int length) {
        this.buffer.write(values, start, length);
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        String currentValue = this.buffer.toString();

        if ("value".equals(localName) && this.currentKey != null && currentValue != null) {
            this.target.setProperty(this.currentKey, currentValue);
            // Clearing the key stops a later value element from being stored until a new data
            // element sets a key.
            this.currentKey = null;
        }
    }

}
