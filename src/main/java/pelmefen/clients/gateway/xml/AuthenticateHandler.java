package pelmefen.clients.gateway.xml;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.LogonStatus;
import pelmefen.clients.gateway.session.SessionResult;

public final class AuthenticateHandler implements MessageHandler {

	public AuthenticateHandler() {
	}

	/**
	 * Stores the Gateway's public key and logs on with the encrypted password,
	 * or closes the session with the failure result
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		if (!"OK".equals(message.getText())) {
			context.getSession().close(LogonStatus.LogOnError, SessionResult.valueOf(message.getText()));
			return;
		}
		try {
			byte[] key = Base64.getDecoder().decode(message.getAttribute("Key"));
			context.getUser().setPublicKey(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
			context.getUser().logon(true);
		}
		catch(Exception ex) {
			context.getSession().notifyError(ex);
		}
	}
}
