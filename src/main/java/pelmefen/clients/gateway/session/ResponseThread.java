/*
 * Reader loop for one Connection. Each message is the fixed header, then a length-prefixed UTF-8
 * body of key/value lines, then a length-prefixed optional binary payload. The body is decoded
 * into a map and the payload is read into a pooled buffer. Both go to XmlParser.process with the
 * ClientContext, after which the buffer returns to the pool. The loop runs until state leaves
 * Connected or a read fails.
 */
package pelmefen.clients.gateway.session;

import java.io.EOFException;
import java.io.IOException;
import java.util.Map;
import pelmefen.clients.gateway.buffer.BufferPool;
import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.sdk.xml.XmlParser;
import pelmefen.clients.gateway.xml.XmlUtils;

final class ResponseThread extends Thread {
    private Connection connection;

    ResponseThread(Connection connection, String name) {
        super(name);
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            do {
                if (connection.state != ConnectionState.Connected) {
                    break;
                }
                boolean found = true;
                // the whole header; readFully throws EOFException when the server closed the stream
                connection.readFully(connection.headerBuffer, Connection.messageHeader.length);
                // Compares byte by byte with the expected header; one mismatch switches to the
                // scan below.
                for (int i = 0; i < Connection.messageHeader.length; i++) {
                    if (Connection.messageHeader[i] != connection.headerBuffer[i]) {
                        found = false;
                        break;
                    }
                }
                if (!found) {
                    // skip bytes until a complete message header has been read
                    int matchCount = 0;
                    // Reads one byte at a time, and matchCount counts how many header bytes in a
                    // row have matched. For example, a stray byte resets it to 0, while a byte
                    // equal to the header's first byte restarts it at 1.
                    do {
                        if (connection.input.read(connection.headerBuffer, 0, 1) == -1) {
                            throw new EOFException();
                        }
                        if (connection.headerBuffer[0] != Connection.messageHeader[matchCount]) {
                            // the byte may start a new header
                            matchCount = connection.headerBuffer[0] == Connection.messageHeader[0] ? 1 : 0;
                            continue;
                        }
                        if (++matchCount == Connection.messageHeader.length) {
                            break;
                        }
                    } while (true);
                }
                byte xmlBuffer[] = null;
                // An invalid body length yields -1; then neither the body nor the payload length
                // is read, and the loop goes on to look for the next header.
                int xmlLength = connection.readMessageLength();
                if (xmlLength != -1) {
                    xmlBuffer = new byte[xmlLength];
                    connection.readFully(xmlBuffer, xmlLength);
                }
                if (xmlBuffer != null) {
                    // Only the bytes of this body are decoded.
                    Map map = Connection.codec.decode(xmlBuffer, 0, xmlBuffer.length);
                    RefCountedBuffer buffer = null;
                    try {
                        // The payload length comes right after the body; -1 means there is no
                        // payload, and XmlUtils then gets a null buffer.
                        int imageLength = connection.readMessageLength();
                        if (imageLength != -1) {
                            // The buffer comes from the shared pool and must go back through
                            // release, which the finally block below does even when processing
                            // throws.
                            buffer = BufferPool.getInstance().acquire(imageLength);
                            connection.readFully(buffer.getData(), imageLength);
                        }
                        XmlUtils xmlUtils = new XmlUtils(map, buffer);
                        XmlParser.process(xmlUtils, connection.context);
                    } finally {
                        if (buffer != null) {
                            BufferPool.getInstance().release(buffer);
                        }
                    }
                }
            } while (true);
        } catch (IOException e) {
            // Reported only when still Connected, so a read that fails because disconnect already
            // closed the socket is not reported a second time. A user who was LoggedIn is marked
            // KickedOut and anyone else LoggedOut.
            if (connection.state == ConnectionState.Connected) {
                connection.disconnect(LogonStatus.LoggedIn != connection.context.getUser().getLogonStatus() ? LogonStatus.LoggedOut : LogonStatus.KickedOut, SessionResult.ConnectionError, ConnectionState.ConnectionLost, e);
            }
        } catch (Exception e) {
            // Non-I/O failures, including those thrown from XmlParser.process, go to handleError,
            // and the thread then ends.
            connection.handleError(e);
        }
    }
}
