/*
 * Holds a mutable width and height compared by value, so any two equal sizes also share a hash
 * code.
 */
package pelmefen.clients.gateway.buffer;

/// Width and height record.
public final class Size
{
	// Fields
	public int width;
	public int height;

	public Size()
	{
		this(0, 0);
	}

	public Size(int aWidth, int aHeight)
	{
		width = aWidth;
		height = aHeight;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj instanceof Size)
		{
			Size other = (Size)obj;
			return (width == other.width && height == other.height);
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		int val = width + height;
		// Cantor pairing of the two values; for example, width 2 and height 3 give 5*6/2+2 = 17.
		return (val * (val + 1) / 2) + width;
	}

	@Override
	public final String toString()
	{
		return getClass().getName() + "[width=" + width + ",height=" + height + "]";
	}
}
