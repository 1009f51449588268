/*
 * FIFO between producers such as KeepAliveTask and the single consumer RequestThread, using the
 * list's own monitor for locking and waiting.
 */
package pelmefen.clients.gateway.session;

import java.util.Iterator;
import java.util.LinkedList;

public final class RequestQueue {
    private LinkedList requests;

    public RequestQueue() {
        requests = new LinkedList();
    }

    public final void cancelAll() {
        synchronized (requests) {
            Request request;
            for (Iterator i = requests.iterator(); i.hasNext(); request.isContinue()) {
                request = (Request) i.next();
            }
            // Drops every queued request; closeSocket calls this during teardown.
            requests.clear();
        }
    }

    /**
     * Blocks until a request is queued and rechecks the size after each wake-up. Returns null if
     * the waiting thread is interrupted, as happens when closeSocket interrupts RequestThread.
     */
    public final Request take() {
        synchronized (requests) {
            do {
                if (requests.size() != 0) {
                    break;
                }
                try {
                    requests.wait();
                } catch (InterruptedException interruptedexception) {
                    return null;
                }
            } while (true);
            return (Request) requests.removeFirst();
        }
    }

    /**
     * A null request is ignored, and notifyAll wakes any thread blocked in take.
     */
    public final void enqueue(Request request) {
        synchronized (requests) {
            if (request != null) {
                requests.addLast(request);
                requests.notifyAll();
            }
        }
    }
}
