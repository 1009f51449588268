/*
 * Thread-safe named counter whose type decides takeCount: an item counter just reports its count,
 * while a rate counter moves its count into an accumulated rate.
 */
package pelmefen.clients.gateway.webclient.metrics;

public class Counter
{
	private long count;
	private double accumulatedRate;
	private CounterType type;
	private String name;
	
	public Counter(String aName, CounterType aType)
	{
		name = aName;
		type = aType;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final CounterType getType()
	{
		return type;
	}
	
	public final synchronized void increment()
	{
		++count;
	}
	
	public synchronized long takeCount()
	{
		long count = this.count;
		// Example: after three increments, takeCount returns 3 and the rate is 3; after two more
		// it returns 2 and the rate is 5 until resetRate.
		if (type == CounterType.RateOfCountsPerSecond)
		{
			accumulatedRate += this.count;
			this.count = 0;
		}
	
		return count;
	}
	
	public synchronized double getRate()
	{
		return accumulatedRate;
	}
	
	public final synchronized void resetRate()
	{
		accumulatedRate = 0;
	}
	
	public final synchronized void add(long value)
	{
		count += value;
	}
}
