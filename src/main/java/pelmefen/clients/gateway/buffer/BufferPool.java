package pelmefen.clients.gateway.buffer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/// Provides a pool of byte buffers as <see cref="RefCountedBuffer"/> objects.
/// <para>The static getInstance() method provides a global instance of the
/// buffer pool for use in applications.</para>
public final class BufferPool
{
	// Fields
	private static final BufferPool instance = new BufferPool();
	/**
	 * Bucket i holds idle buffers of capacity 1024 * 2^i; entries stay null until a buffer of that
	 * size class is first requested.
	 */
	private List buckets = new ArrayList();
	private Object lock = new Object();
	/**
	 * pooledCount and inUseCount are changed only under lock, which is separate from the bucket
	 * and pool locks.
	 */
	private int pooledCount;
	private int inUseCount;

	/// Get the singleton instance.
	public static BufferPool getInstance()
	{
		return instance;
	}

	/// Acquires a buffer from the pool or created a new one.
	public final RefCountedBuffer acquire(int aBufferSize)
	{
		// Find the appropriate pooling list for the given buffer size
		RefCountedBuffer aBuffer = null;
		
		while (true)
		{
			if (aBufferSize < 0)
			{
				throw new IndexOutOfBoundsException("aBufferSize");
			}
			// Example: 3000 bytes maps to index 2, so a new buffer gets capacity 4096 and dataSize
			// 3000.
			int index = sizeClass(aBufferSize);
			
			LinkedList pool = null;
			
			// Acquire lock for entire pool
			synchronized (buckets)
			{
				// Grow buckets if needed
				while (index >= buckets.size())
				{
					// Null placeholders keep list positions equal to size-class indexes.
					buckets.add(null);
				}
	
				// Grow needed pool for objects if needed
				pool = (LinkedList) buckets.get(index);
				if (pool == null)
				{
					pool = new LinkedList();
					buckets.set(index, pool);
				}
			
				// Pool has been initialized
			}
	
			// Try taking available buffer from the pool
			synchronized (pool)
			{
				if (pool.size() > 0)
				{
					// release() appends at the tail, so this takes the buffer that has been idle
					// longest.
					aBuffer = (RefCountedBuffer) pool.poll();
				}
			}
			if (aBuffer != null)
			{
				// Buffer obtained from pool
				aBuffer.setDataSize(aBufferSize);
				
				// Increment reference count so that the creator can use
				// the buffer
				aBuffer.retain();
				
				// Adjust count for buffers in pool
				synchronized (lock) 
				{
					pooledCount--;
				}
				break;
			}
	
			// No buffer in pool, allocate a new one
			int capacity = 1024 * (int) Math.pow(2, index);
			// Create new buffer
			try
			{
				// Capacity is the upper bound of the size class, so release() maps it back to the
				// same bucket: sizeClass(4096) is 2.
				byte[] data = new byte[capacity];
				aBuffer = new RefCountedBuffer(data, aBufferSize);
				break;
			}
			catch (OutOfMemoryError e)
			{
				// Could not allocate a buffer, return memory from the pool;
				// when the pool has nothing to return, the allocation fails
				if (freeMemory(aBufferSize) == 0)
				{
					// Rethrows only when no pooled buffer could be dropped; otherwise the loop
					// retries the allocation.
					throw e;
				}
			}
		}

		synchronized (lock) 
		{
			inUseCount++;
		}

		return aBuffer;
	}
	
	// Try to free enough memory to allocate; returns the bytes freed
	private int freeMemory(int aBufferSize)
	{
		// Drops idle buffers until more than aBufferSize bytes are released or every pool is
		// empty; the highest non-empty index wins, so the largest buffers go first.
		int freed = 0; 
		while (true)
		{
			// Find a pool with a buffer to free
			LinkedList oldestPool = null;
			synchronized(buckets)
			{
				// Look from all pools
				for (int i = 0; i < buckets.size(); i++)
				{
					if (buckets.get(i) != null && ((LinkedList) buckets.get(i)).size() != 0)
					{
						synchronized(((LinkedList) buckets.get(i)))
						{
							RefCountedBuffer oldestBuffer = ((RefCountedBuffer) ((LinkedList) buckets.get(i)).peek());
							if (oldestBuffer != null)
							{
								// The last non-empty pool is chosen
								if (oldestBuffer.getTimestamp() < Long.MAX_VALUE)
								{
									oldestPool = (LinkedList) buckets.get(i);
								}
							}
						}
					}
				}
			}
			if (oldestPool == null)
			{
				// Nothing left to free
				break;
			}
	
			// Drop one buffer from the chosen pool
			synchronized(oldestPool)
			{
				if (oldestPool.size() > 0)
				{
					// The dropped buffer is only unreferenced; its memory returns when the garbage
					// collector reclaims it. inUseCount is untouched because the buffer was idle.
					freed += ((RefCountedBuffer) oldestPool.poll()).capacity();
					synchronized (lock)
					{
						pooledCount--;
					}
				}
			}
			
			// Strictly greater: freeing exactly aBufferSize bytes keeps dropping.
			if (freed > aBufferSize)
			{
				// We should have enough room for requested capacity
				break;
			}
		}
		return freed;
	}
	
	/// Closes a buffer into the pool.
	/// <param name="aBuffer">Buffer to release</param>
	public final void release(RefCountedBuffer aBuffer)
	{
		// Check for null
		if (aBuffer == null)
		{
			throw new NullPointerException("aBuffer");
		}

		// Decrement reference count. If the count is still >0 then a pool should not
		// take the buffer (yet).
		long refCount = aBuffer.release();
		// Only the call that takes the count to zero returns the buffer to the pool.
		if (refCount > 0)
		{
			// There are still pointers to the buffer, just return
			return;
		}

		// Reset buffer data size
		aBuffer.setDataSize(0);
		
		// Get the appropriate pooling list for the buffer
		int index = sizeClass(aBuffer.capacity());
		
		LinkedList pool = null;
		
		// Get the correct pool
		synchronized (buckets)
		{
			// The bucket exists for buffers created by acquire(), which builds the bucket for
			// their capacity.
			pool = (LinkedList) buckets.get(index);
		}

		// Add buffer to the pool
		synchronized (pool)
		{
			pool.offer(aBuffer);
			
			// Set buffer timestamp
			aBuffer.setTimestamp(System.currentTimeMillis());
		}
		
		// Adjust counts
		synchronized (lock)
		{
			pooledCount++;
			inUseCount--;
		}
	}
	
	/// Gets the number of byte buffers in the pool.
	public final int getPooledCount()
	{
		// Read without taking lock, so the value is a point-in-time snapshot.
		return pooledCount;
	}

	/// Gets the number of byte buffers currently in use.
	public final int getInUseCount()
	{
		return inUseCount;
	}

	// Helper method that helps calculating the index where a buffer
	// of given size will reside in the buckets list. Basically, buffers
	// are put to buckets based on their size in form 1024 * 2^i.
	// All buffers less than or equal to a given power of 2 are stored in
	// the same bucket.
	private static int sizeClass(int aBufferSize) 
	{
		// acquire() rejects negative sizes before calling this.
		if (aBufferSize < 0) return -1;
		if (aBufferSize <= 1024) return 0;
		int index = 1;
		int upperLimit = 2048;
		// Example: 5000 doubles the limit 2048 to 4096 and then 8192, giving index 3.
		while (upperLimit < aBufferSize)
		{
			upperLimit <<= 1;
			index++;
		}
		return index;
	}
}
