/*
 * Converts between Request objects and wire bytes. encode produces a 4-byte little-endian length
 * prefix followed by the ASCII text "action?key=value&...", with no header bytes added on send.
 * decode turns a UTF-8 body of "key: value" lines into a map for ResponseThread.
 */
package pelmefen.clients.gateway.session;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MessageCodec {
    MessageCodec() {
    }

    /**
     * The four reserved bytes at the start of the body receive the text length, low byte first.
     * Example: "user/logoff" with no parameters is 11 bytes, so the result is 15 bytes starting
     * 11, 0, 0, 0.
     */
    public byte[] encode(Request request) {
        byte encoded[];
        int length = (encoded = buildBody(request)).length - 4;
        byte lengthBytes[] = {
                (byte) length, (byte) (length >>> 8), (byte) (length >>> 16), (byte) (length >> 24)
        };
        for (int i = 0; i < 4; i++) {
            encoded[i] = lengthBytes[i];
        }
        return encoded;
    }

    /**
     * Parameters follow HashMap iteration order. Values are URL-encoded as UTF-8 with '+' turned
     * into %20, so "a b" is sent as a%20b, while keys and the action go out unencoded. A null
     * value makes URLEncoder throw, and this method then returns null.
     */
    private static byte[] buildBody(Request request) {
        StringBuffer sb = new StringBuffer(request.getAction());
        if (request.hasParameters()) {
            sb.append('?');
            boolean first = true;
            for (Map.Entry entry : (Set<Map.Entry>) request.getParameters().entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append('&');
                }
                try {
                    String key = (String) entry.getKey();
                    String value = URLEncoder.encode((String) entry.getValue(), "UTF-8").replaceAll("\\+", "%20");
                    sb.append(key).append('=').append(value);
                } catch (Exception exception) {
                    return null;
                }
            }
        }
        byte requestBytes[];
        if ((requestBytes = toAsciiBytes(sb.toString())) != null) {
            byte body[] = new byte[requestBytes.length + 4];
            System.arraycopy(requestBytes, 0, body, 4, requestBytes.length);
            return body;
        }
        return null;
    }

    /**
     * String.getBytes replaces any character outside ASCII with '?', which matters only for the
     * unencoded action and keys.
     */
    private static byte[] toAsciiBytes(String request) {
        try {
            if (request == null) {
                return null;
            }
            return request.getBytes("ASCII");
        } catch (UnsupportedEncodingException exception) {
            return null;
        }
    }

    /**
     * Each line is split at its first colon, so "uid: a:b" maps uid to "a:b". Lines without a
     * colon are skipped, a repeated key keeps its last value, and an exception returns the entries
     * gathered so far.
     */
    public Map decode(byte xmlBuffer[], int offset, int length) {
        Map map = new HashMap();
        try {
            BufferedReader reader = new BufferedReader(new StringReader(new String(xmlBuffer, 0, length, "UTF-8")));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String split[];
                if ((split = line.split(":", 2)).length == 2) {
                    map.put(split[0].trim(), split[1].trim());
                }
            }
        } catch (Exception e) {
        }
        return map;
    }
}
