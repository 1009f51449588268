/*
 * Worker thread that starts itself on construction and runs tasks taken from its TaskPool, one
 * after another, until it is interrupted.
 */
package pelmefen.clients.gateway.webclient.metrics;

public final class PoolWorker extends Thread
{
    private TaskPool pool;
    
    public PoolWorker(String name, int priority, TaskPool pool)
    {
    	super(name);
    	setPriority(priority);
        this.pool = pool;
        start();
    }

    @Override
    public final void run()
    {
    	Task task = null;
        
    	while (!isInterrupted())
        {
            // take returns null on interrupt, which ends the loop.
            if ((task = pool.take()) != null)
                task.run();
        }
    }
}
