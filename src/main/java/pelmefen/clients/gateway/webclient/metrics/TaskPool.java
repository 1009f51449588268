/*
 * Fixed set of worker threads sharing one BoundedQueue with no practical limit. submit enqueues a
 * Task, and each worker blocks in take until a task is available.
 */
package pelmefen.clients.gateway.webclient.metrics;

public final class TaskPool
{
    private BoundedQueue queue;
    private PoolWorker[] workers;
    
    public TaskPool(int aConcurrencyLevel, int priority)
    {
        if (aConcurrencyLevel <= 0)
            throw new IllegalArgumentException("aConcurrencyLevel");
        
        // The queue must exist before the workers are built, because each worker starts at once
        // and calls take.
        queue = new BoundedQueue();
        workers = new PoolWorker[aConcurrencyLevel];
        
        for (int i = 0; i < aConcurrencyLevel; i++)
            workers[i] = new PoolWorker((new StringBuilder()).append("TaskPoolThread").append(i).toString(), priority, this);
    }

    public final boolean submit(Task item)
    {
        return queue.offer(item);
    }

    public final Task take()
    {
        return (Task)queue.take();
    }
}
