/*
 * Unit of work that TaskPool workers run on their own threads.
 */
package pelmefen.clients.gateway.webclient.metrics;

public interface Task
{

    public abstract void run();
}
