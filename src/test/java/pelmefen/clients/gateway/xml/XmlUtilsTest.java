/*
 * Parses a two-entry resx document into Properties through PropertiesHandler and checks that each
 * data name maps to its value text, with &amp; turned into & and the {0} placeholder kept as
 * written.
 */
package pelmefen.clients.gateway.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import org.junit.Test;

import pelmefen.clients.gateway.webclient.skin.PropertiesHandler;

public class XmlUtilsTest {

	@Test
	public void parsesAResxDocumentIntoTexts() throws Exception {
		String resx = "<?xml version=\"1.0\"?><root xmlns=\"urn:resx\">"
				+ "<data name=\"Dialog_Ok\"><value>OK</value></data>"
				+ "<data name=\"PtzStatus_Reserved\"><value>Reserved by {0} &amp; co</value></data></root>";
		Properties texts = new Properties();
		XmlUtils.parse(new ByteArrayInputStream(resx.getBytes("UTF-8")), new PropertiesHandler(texts));
		assertEquals(2, texts.size());
		assertEquals("OK", texts.getProperty("Dialog_Ok"));
		assertEquals("Reserved by {0} & co", texts.getProperty("PtzStatus_Reserved"));
	}
}
