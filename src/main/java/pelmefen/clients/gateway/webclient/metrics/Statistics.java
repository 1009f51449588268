/*
 * Process-wide singleton that creates the seven metric counters once and exposes them through
 * getters and as an ordered list. Five are per-second rate counters that callers bump. The two
 * buffer counters read the BufferPool whenever takeCount is called. Monitoring follows
 * RuntimeInfo's debug flag, which NativeProcessor reads once when its class loads.
 */
package pelmefen.clients.gateway.webclient.metrics;

import java.util.ArrayList;
import java.util.List;

public final class Statistics
{
    private static final Statistics instance = new Statistics();
    private Counter imageDecodingsSkipped;
    private Counter imageDecodings;
    private Counter imageDrawings;
    private Counter bandwidth;
    private Counter imageReceived;
    private Counter usedMemoryBuffers;
    private Counter availableMemoryBuffers;
    private List counters;
    
    private Statistics()
    {
        imageDecodingsSkipped = new Counter("Image Decodings Skipped Per Second", CounterType.RateOfCountsPerSecond);
        imageDecodings = new Counter("Image Decodings Per Second", CounterType.RateOfCountsPerSecond);
        imageDrawings = new Counter("Image Drawings Per Second", CounterType.RateOfCountsPerSecond);
        bandwidth = new BandwidthCounter(this, "Bandwidth Per Second", CounterType.RateOfCountsPerSecond);
        imageReceived = new Counter("Image Received Per Second", CounterType.RateOfCountsPerSecond);
        usedMemoryBuffers = new UsedMemoryCounter(this, "Used Memory Buffers", CounterType.NumberOfItems);
        availableMemoryBuffers = new AvailableMemoryCounter(this, "Available Memory Buffers", CounterType.NumberOfItems);

        // List order matches the additions below; getCounters returns this same list rather than a
        // copy, so callers see it and can change it.
        counters = new ArrayList(7);
        
        counters.add(imageDecodingsSkipped);
        counters.add(imageDecodings);
        counters.add(imageDrawings);
        counters.add(bandwidth);
        counters.add(imageReceived);
        counters.add(usedMemoryBuffers);
        counters.add(availableMemoryBuffers);
    }

    public static Statistics getInstance()
    {
        return instance;
    }

    public final Counter getImageDecodingsSkipped()
    {
        return imageDecodingsSkipped;
    }

    public final Counter getImageDecodings()
    {
        return imageDecodings;
    }

    public final Counter getImageDrawings()
    {
        return imageDrawings;
    }

    public final Counter getBandwidth()
    {
        return bandwidth;
    }

    public final Counter getImageReceived()
    {
        return imageReceived;
    }

    public final int getCounterCount()
    {
        return counters.size();
    }

    /**
     * Reads the debug flag at call time, so a value set after a caller has cached the result is
     * not seen by that caller.
     */
    public static boolean isMonitoringEnabled()
    {
        RuntimeInfo runtimeInfo = RuntimeInfo.getInstance();
        return runtimeInfo.isDebugEnabled();
    }

    public final List getCounters()
    {
        return counters;
    }
}
