package pelmefen.clients.gateway.webclient.metrics;

/**
 * Decides whether Counter.takeCount zeroes the count after reading it.
 */
public enum CounterType 
{
	/**
	 * Counter shows the number of things it is counting
	 */
	NumberOfItems,
	
	/**
	 * The first order derivative of a count over time
	 */
	RateOfCountsPerSecond
}
