/*
 * Gauge counter whose takeCount returns the BufferPool's in-use count on each call, ignoring the
 * inherited count and rate.
 */
package pelmefen.clients.gateway.webclient.metrics;

import pelmefen.clients.gateway.buffer.BufferPool;

final class UsedMemoryCounter extends Counter
{
    UsedMemoryCounter(Statistics statistics, String description, CounterType type)
    {
    	super(description, type);
    }
    
    @Override
    public final synchronized long takeCount()
    {
        BufferPool pool = BufferPool.getInstance();
        return pool.getInUseCount();
    }
}
