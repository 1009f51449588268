/*
 * Rate counter whose getRate divides the inherited accumulated rate by 1048576 (1024 × 1024);
 * counting and takeCount behave as in Counter.
 */
package pelmefen.clients.gateway.webclient.metrics;

final class BandwidthCounter extends Counter
{
    BandwidthCounter(Statistics stats, String description, CounterType type)
    {
        super(description, type);
    }

    @Override
    public final synchronized double getRate()
    {
        return super.getRate() / 1048576.0D;
    }
}
