/*
 * Thread-safe FIFO of non-null objects guarded by one lock. offer adds an item while the queue is
 * below capacity and not closed. take blocks until an item arrives or the queue closes. drain
 * closes the queue for good and hands back whatever was left.
 */
package pelmefen.clients.gateway.webclient.metrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BoundedQueue
{
	private int capacity;
	private Object lock = new Object();
	private boolean closed;
	private LinkedList items;
	
	public BoundedQueue()
	{
		this(Integer.MAX_VALUE);
	}
	
	public BoundedQueue(int aCapacity)
	{
		capacity = aCapacity;
		items = new LinkedList();
	}	
	
	public final int size()
	{
		synchronized (lock)
		{
			return items.size();
		}
	}
	
	/**
	 * Empties the queue in FIFO order and closes it; notifyAll wakes blocked takers so they return
	 * null. A second call gets an empty list.
	 */
	public final List drain()
	{
		synchronized (lock)
		{
			if (closed)
				return new ArrayList();
			
			closed = true;
			
			List l = new ArrayList();
			Iterator it = items.iterator();
			
			while (it.hasNext())
				l.add(it.next());
				
			items.clear();
			lock.notifyAll();
			
			return l;
		}
	}
	
	public final Object peek()
	{
		synchronized (lock)
		{
			return items.peek();
		}
	}
	
	public final Object take()
	{
		synchronized (lock)
		{
			if (closed)
				return null;
			
			while (true)
			{
				if (items.size() == 0)
				{
					try
					{
						lock.wait();
					}
					catch (InterruptedException e)
					{
						// An interrupt during wait restores the flag and returns null, which lets
						// PoolWorker's loop see the flag and stop.
						Thread.currentThread().interrupt();
						return null;
					}
					
					if (closed)
						return null;
				}
				else
				{
					return items.poll();
				}
			}
		}
	}
	
	public final boolean offer(Object item)
	{
		if (item != null)
		{
			synchronized (lock)
			{
				if (items.size() != capacity && !closed)
				{
					items.offer(item);
					lock.notifyAll();
					return true;
				}
				return false;
			}
		}
		return false;
	}
}
