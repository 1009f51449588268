package pelmefen.clients.gateway.xml;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.buffer.StringPair;

/**
 * One message received from the Gateway (its fields and its payload),
 * and the helpers for parsing and encrypting.
 */
public final class XmlUtils {

	/**
	 * Field name to String value, as the message was received.
	 */
	private Map fields;
	private RefCountedBuffer source;

	public XmlUtils(Map fields, RefCountedBuffer source) {
		this.fields = fields;
		this.source = source;
	}

	/**
	 * Returns the message name the message is dispatched on
	 */
	public final String getName() {
		return getAttribute("Name");
	}

	/**
	 * Returns the value of the message
	 */
	public final String getText() {
		return getAttribute("Value");
	}

	public final String getAttribute(String key) {
		// Returns null when the field is absent. A value that is not a String throws
		// ClassCastException.
		return (String) fields.get(key);
	}

	public final int getIntAttribute(String key, int defaultValue) {
		return parseIntOrDefault(getAttribute(key), defaultValue);
	}

	public final long getLongAttribute(String key, long defaultValue) {
		try {
			// Unlike parseIntOrDefault, this does not trim: " 42" gives the default here, while
			// parseIntOrDefault gives 42.
			return Long.parseLong(getAttribute(key));
		}
		catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * Returns the payload of the message, null when it has none
	 */
	public final RefCountedBuffer getSource() {
		return source;
	}

	/**
	 * Parses an XML document with a namespace aware parser, so that the handlers get the local names.
	 * The documents carry no DTD, and one that declares a DOCTYPE is refused
	 * 
	 * @param input InputStream
	 * @param handler DefaultHandler
	 */
	public static void parse(InputStream input, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// With this feature set, any DOCTYPE makes parse throw. A parser without the feature
		// throws from setFeature instead.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.newSAXParser().parse(input, handler);
	}

	public static int parseIntOrDefault(String value, int defaultValue) {
		try {
			// A null value throws on trim and is caught, so an absent field gives the default. For
			// example " 42 " gives 42 and "x" gives the default.
			return Integer.parseInt(value.trim());
		}
		catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * Encrypts the password with the Gateway's RSA public key
	 * 
	 * @return Base64 text, null on failure
	 */
	public static String encryptPassword(String password, PublicKey key) {
		try {
			// PKCS#1 v1.5 padding limits the input to the key size less 11 bytes, for example 245
			// bytes of UTF-8 with a 2048-bit key. A longer password gives null.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes("UTF-8")));
		}
		catch (Exception ex) {
			// Any failure, including a null password or key, returns null, so callers must check.
			return null;
		}
	}

	/**
	 * Encrypts the password with AES, the key derived from a shared secret
	 * 
	 * @return Base64 text, null on failure
	 */
	public static String encryptPassword(String password, String secret) {
		try {
			// There is no IV, so the same password and secret always give the same text.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, deriveKey(secret));
			return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes("UTF-8")));
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Encrypts the new password with AES/CBC, the key derived from the current password and a random IV
	 * 
	 * @return the encrypted password and the IV, both Base64, null on failure
	 */
	public static StringPair encryptSettings(String currentPassword, String newPassword, String password) {
		try {
			// A fresh 16-byte IV, the AES block size, is made for every call and returned beside
			// the ciphertext, because decryption needs it.
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The key comes from the current password, not the new one.
			cipher.init(Cipher.ENCRYPT_MODE, deriveKey(currentPassword), new IvParameterSpec(iv));
			return new StringPair(Base64.getEncoder().encodeToString(cipher.doFinal(newPassword.getBytes("UTF-8"))),
					Base64.getEncoder().encodeToString(iv));
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * AES-128 key: the first 16 bytes of the SHA-256 of the secret
	 */
	private static SecretKeySpec deriveKey(String secret) throws Exception {
		// SHA-256 gives 32 bytes. Only bytes 0 to 15 form the key, so the same secret always gives
		// the same key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8"));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
