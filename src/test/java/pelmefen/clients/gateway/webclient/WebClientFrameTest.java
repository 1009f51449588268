/*
 * Starts the client through main with a gateway address and port but without logging on. It checks
 * that the login panel appears with its button enabled and labelled by the localizer, then
 * disposes every window.
 */
package pelmefen.clients.gateway.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.ui.LoginPanel;

public class WebClientFrameTest {

	@Test
	public void mainOpensTheLoginPanel() throws Exception {
		WebClientFrame.main(new String[] { "GatewayAddress=127.0.0.1", "GatewayPort=9000" });
		LoginPanel login = Ui.waitFor(() -> Ui.find(LoginPanel.class));
		assertTrue(login.loginButton.isEnabled());
		assertEquals(Localizer.getString("LoginPanel_LoginToApp"), login.loginButton.getText());
		for (Window window : Window.getWindows())
			window.dispose();
	}
}
