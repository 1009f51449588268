/*
 * Reports how many buffers the BufferPool holds as pooled; takeCount reads BufferPool on each call
 * and ignores the inherited count and rate.
 */
package pelmefen.clients.gateway.webclient.metrics;

import pelmefen.clients.gateway.buffer.BufferPool;

final class AvailableMemoryCounter extends Counter
{
    AvailableMemoryCounter(Statistics statistics, String description, CounterType type)
    {
    	super(description, type);
    }
    
    @Override
    public final synchronized long takeCount()
    {
        BufferPool pool = BufferPool.getInstance();
        return pool.getPooledCount();
    }
}
