package pelmefen.clients.gateway.buffer;

import java.io.ByteArrayInputStream;

/// Provides a reference counted wrapper for byte array
/// buffers with an associated timestamp. The timestamp is used by
/// <see cref="BufferPool"/>.
/// <remarks>
/// <para><b>Thread safety:</b> Only <see cref="getData"/>, <see cref="retain"/>
/// and <see cref="release"/> are synchronized.</para>
/// </remarks>
public final class RefCountedBuffer
{
	// Fields
	private long timestamp;
	private byte[] data;
	private int refCount;
	private int dataSize;

	/// Get raw byte data.
	public final synchronized byte[] getData()
	{
		// Access is refused once the final release() has taken the count to zero.
		if (refCount == 0)
		{
			throw new RuntimeException("Cannot access RefCountedBuffer data when reference count is zero");
		}
		return data;
	}

	/// Get the buffer capacity in bytes.
	public final int capacity()
	{
		// This is the array length, not dataSize; BufferPool picks the bucket from it.
		return data.length;
	}

	/// Get the size of the currently used data in bytes.
	public final int getDataSize()
	{
		return dataSize;
	}

	/// Set the size of in-use data in bytes. This is used by the user
	/// of the buffer to let the recipient know how much of the buffer is
	/// actually filled in.
	public final void setDataSize(int value)
	{
		dataSize = value;
	}

	/// Returns the timestamp of when the buffer was created or last
	/// returned to the pool. This timestamp is used by <see cref="BufferPool"/>.
	public final long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * BufferPool sets this when the buffer is returned to a pool.
	 */
	public final void setTimestamp(long value)
	{
		timestamp = value;
	}
	
	// Constructor
	public RefCountedBuffer(byte[] aBuffer, int aDataSize)
	{
		// A new buffer starts with one reference owned by its creator; BufferPool.acquire() hands
		// new buffers out without an extra retain().
		if (aBuffer == null)
		{
			throw new NullPointerException("aBuffer");
		}
		// dataSize must lie in 0..aBuffer.length.
		if (aDataSize < 0 || aDataSize > aBuffer.length)
		{
			throw new RuntimeException("Invalid aDataSize value: " + aDataSize);
		}

		// Wrap the byte array
		data  = aBuffer;
		dataSize = aDataSize;

		// Set initial timestamp
		timestamp = System.currentTimeMillis();

		// Initialize the reference count
		refCount = 1;
	}

	// Methods
	/// Increase buffer reference count.
	public final synchronized void retain()
	{
		// Increment reference count by one
		refCount++;
	}

	/// Decrease buffer reference count and return the new count.
	/// If the count goes down to zero, the buffer is ready for recycling.
	public final synchronized int release()
	{
		// A release past zero throws instead of driving the count negative.
		if (refCount == 0)
		{
			throw new RuntimeException("Reference count is already zero");
		}

		// Decrement reference count by one
		refCount--;

		return refCount;
	}

	/// Get a new read-only source stream ready for read operations.
	public final ByteArrayInputStream getInputStream()
	{
		// Covers only the first dataSize bytes; unlike getData() it does not check the reference
		// count.
		return new ByteArrayInputStream(data, 0, dataSize);
	}
}
