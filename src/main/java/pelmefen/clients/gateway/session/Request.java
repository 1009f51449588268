/*
 * An outgoing request made of an action path, string parameters and a flow flag. encodeWith turns
 * it into wire bytes before RequestThread writes them.
 */
package pelmefen.clients.gateway.session;

import java.util.HashMap;
import java.util.Map;

public final class Request {
    private byte body[];
    private String action;
    private Map parameters;
    private RequestAction flow;

    /**
     * Flow defaults to Continue, and body stays null until encodeWith succeeds.
     */
    public Request(String action) {
        this.action = action;
        parameters = new HashMap();
        flow = RequestAction.Continue;
    }

    public final void setFlow(RequestAction flow) {
        this.flow = flow;
    }

    public final String getAction() {
        return action;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public final void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public final void addIntParameter(String key, int value) {
        parameters.put(key, Integer.toString(value));
    }

    public final boolean hasParameters() {
        return parameters.size() > 0;
    }

    public final Map getParameters() {
        return parameters;
    }

    public final byte[] getBody() {
        return body;
    }

    /**
     * Returns false for a null codec or for any exception thrown while encoding, and body is left
     * unchanged in that case. RequestThread writes the body only when this returns true.
     */
    public final boolean encodeWith(MessageCodec codec) {
        try {
            if (codec == null) {
                return false;
            }
            body = codec.encode(this);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public final boolean isContinue() {
        return flow == RequestAction.Continue;
    }
}
