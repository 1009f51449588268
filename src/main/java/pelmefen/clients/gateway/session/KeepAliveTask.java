/*
 * A TimerTask that ClientContext runs every 5000 ms; each run queues a "test" request carrying the
 * current time in milliseconds.
 */
package pelmefen.clients.gateway.session;

import java.util.TimerTask;

final class KeepAliveTask extends TimerTask {
    private ClientContext context;

    KeepAliveTask(ClientContext context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Request request;
        (request = new Request("test")).addParameter("time", Long.toString(System.currentTimeMillis()));
        // Only queued here; it stays in the queue until RequestThread takes it.
        context.requestQueue.enqueue(request);
    }
}
