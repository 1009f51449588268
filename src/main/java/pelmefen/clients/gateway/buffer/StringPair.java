/*
 * Holds two public, mutable strings that the constructor fills as given.
 */
package pelmefen.clients.gateway.buffer;

public final class StringPair
{
	// Fields
	public String first;
	public String second;

	public StringPair(String aFirst, String aSecond)
	{
		first = aFirst;
		second = aSecond;
	}
}
