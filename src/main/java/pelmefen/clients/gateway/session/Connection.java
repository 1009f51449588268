/*
 * Owns the TCP socket to one server and the two worker threads that use it: RequestThread writes
 * queued requests and ResponseThread reads framed replies, and both loop only while state is
 * Connected. connect opens the socket, marks the connection Connected, starts both threads and
 * queues authentication. disconnect sets the new state first, then tears down the socket, informs
 * the ClientContext and finally the ConnectionErrorListeners. The static parser, codec and header
 * table are shared by every connection, while headerBuffer, input and output belong to this one
 * and are used from the worker threads.
 */
package pelmefen.clients.gateway.session;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import pelmefen.clients.gateway.messages.ExceptionHolder;
import pelmefen.clients.gateway.sdk.xml.XmlParser;

public final class Connection {
    static final XmlParser messageProcessor = new XmlParser();
    /**
     * Static, so all Connection instances and their threads share one codec.
     */
    static final MessageCodec codec = new MessageCodec();
    /**
     * Fixed bytes that every incoming message must start with; ResponseThread compares
     * headerBuffer against them and rescans the stream when they differ.
     */
    static final byte messageHeader[] = {
        7, 0, 0, 0, 77, 101, 115, 115, 97, 103, 101, 0, 0, 0, 0
    };
    byte headerBuffer[];
    ClientContext context;
    ConnectionState state;
    private String serverName;
    private int port;
    RequestQueue requestQueue;
    private List listeners;
    private Socket socket;
    InputStream input;
    OutputStream output;
    private Thread responseThread;
    private Thread requestThread;

    /**
     * serverName is checked before anything else is built. The context and its keep-alive timer
     * are created here, so test requests start queuing before connect is called.
     */
    public Connection(String serverName, int port, String userId, String password, String appCode) {
        headerBuffer = new byte[messageHeader.length];
        if (serverName == null) {
            throw new NullPointerException("aServerName");
        }
        listeners = new ArrayList();
        state = ConnectionState.Disconnected;
        this.serverName = serverName;
        this.port = port;
        requestQueue = new RequestQueue();
        context = new ClientContext(requestQueue, new Session(this));
        context.getUser().setUserId(userId);
        context.getUser().setLogonPassword(password);
        context.getUser().setAppCode(appCode);
    }

    public final void addListener(ConnectionErrorListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final ConnectionState getState() {
        return state;
    }

    public final ClientContext getContext() {
        return context;
    }

    /**
     * Returns true only when the socket opened and authentication was queued. It returns false if
     * already Connected, or if setup failed, after that failure has been reported through
     * disconnect.
     */
    public final synchronized boolean connect() {
        if (state == ConnectionState.Connected) {
            return false;
        }
        try {
            socket = new Socket(serverName, port);
            input = socket.getInputStream();
            output = socket.getOutputStream();
            // State must be Connected before the threads start, because each thread's loop exits
            // at once otherwise.
            state = ConnectionState.Connected;
            // A null error tells the ConnectionErrorListeners that the connection came up.
            notifyListeners(null);
            responseThread = new ResponseThread(this, "ResponseThread");
            responseThread.start();
            requestThread = new RequestThread(this, "RequestThread");
            requestThread.start();
            context.getUser().authenticate();
            return true;
        } catch (IOException e) {
            disconnect(LogonStatus.LoggedOut, SessionResult.ConnectionError, ConnectionState.ConnectionFailed, e);
        } catch (Exception e) {
            if (state != ConnectionState.Connected) {
                disconnect(LogonStatus.LoggedOut, SessionResult.ConnectionError, ConnectionState.ConnectionFailed, e);
            }
            handleError(e);
        }
        return false;
    }

    /**
     * Queues a logoff whose Disconnect flow makes RequestThread end the connection with
     * ConnectionEnded right after writing it.
     */
    public final void logoff() {
        UserSession session = context.getUser();
        Request request;
        (request = new Request("user/logoff")).setFlow(RequestAction.Disconnect);
        session.send(request);
    }

    /**
     * Listeners are cleared first, so this teardown notifies nobody. Unlike disconnect, it passes
     * no state to the ClientContext.
     */
    public final void dispose() {
        synchronized (listeners) {
            listeners.clear();
        }
        context.shutdown();
        state = ConnectionState.Disconnected;
        closeSocket();
    }

    /**
     * Returns at once when the socket is null or already closed, so a second call does nothing.
     * Interrupting wakes a RequestThread blocked in RequestQueue.take, while a read blocked on the
     * socket ends when the socket is closed below.
     */
    private synchronized void closeSocket() {
        if (socket == null || socket.isClosed()) {
            return;
        }
        try {
            if (responseThread != null) {
                responseThread.interrupt();
            }
            if (requestThread != null) {
                requestThread.interrupt();
            }
        } catch (SecurityException e) {}
        // Pending requests are dropped, and none of them is sent after this.
        requestQueue.cancelAll();
        try {
            if (output != null) {
                output.close();
                output = null;
            }
        } catch (IOException e) {
        }
        try {
            if (input != null) {
                input.close();
                input = null;
            }
        } catch (IOException e) {
        }
        try {
            socket.close();
        } catch (IOException e) {
        } finally {
            socket = null;
        }
    }

    /**
     * Reads four bytes, least significant first: 10 02 00 00 gives 0x10 + (0x02 << 8) = 528. A
     * value that is zero, negative or above 0x1400000 returns -1, so the caller skips that part
     * instead of allocating for it.
     */
    final int readMessageLength()
            throws IOException {
        byte b[] = new byte[4];
        readFully(b, 4);
        int length = (b[0] & 0xff) + ((b[1] & 0xff) << 8) + ((b[2] & 0xff) << 16) + ((b[3] & 0xff) << 24);
        if (length <= 0 || length > 0x1400000) {
            return -1;
        }
        return length;
    }

    /**
     * Loops until exactly length bytes are in buffer from index 0; an end of stream before that
     * throws EOFException.
     */
    final void readFully(byte buffer[], int length)
            throws IOException {
        int offset = 0;
        while (offset < length) {
            int read;
            if ((read = input.read(buffer, offset, length - offset)) > 0) {
                offset += read;
                continue;
            }
            if (read == -1 && offset < length) {
                throw new EOFException();
            }
        }
    }

    /**
     * Listeners are called with the lock held, and only if any are registered; each one gets the
     * same holder.
     */
    private void notifyListeners(Exception exception) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                ExceptionHolder holder = new ExceptionHolder(exception);
                for (Iterator i = listeners.iterator(); i.hasNext(); ((ConnectionErrorListener) i.next()).onConnectionError(this, holder)) ;
            }
        }
    }

    /**
     * State is set before closeSocket, so both worker loops stop at their next check and their I/O
     * handlers see the connection is no longer Connected.
     */
    final void disconnect(LogonStatus status, SessionResult result, ConnectionState state, Exception error) {
        this.state = state;
        closeSocket();
        context.handleConnectionState(status, result, state);
        notifyListeners(error);
    }

    /**
     * Ignored unless Connected. Otherwise it notifies the Session's error listeners, which then
     * end the connection as a kick-out.
     */
    final void handleError(Exception e) {
        if (state == ConnectionState.Connected) {
            context.getSession().notifyError(e);
        }
    }
}
