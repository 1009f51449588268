/*
 * Per-instance wrapper over a native image converter. The first instance queues a one-time load of
 * the native libraries. Each instance then attaches its own single worker thread, sets the memory
 * limit and gets a handle from init; release later cleans up and detaches on that same thread.
 * Conversion calls run on the caller's thread and use the handle directly. The static initLock
 * serializes library and thread setup, teardown and init across instances.
 */
package pelmefen.clients.gateway.webclient.video;

import pelmefen.clients.gateway.webclient.metrics.RuntimeInfo;

public class NativeCodec 
{
	private static Object initLock = new Object();
	private static Object libraryLock = new Object();
	/**
	 * Set under libraryLock, so only the first constructed instance queues loadLibraries.
	 */
	private static boolean initScheduled = false;
	
	/**
	 * Stays 0 until init returns and becomes -1 after release; computeDestinationSize treats any
	 * value at or below 0 as not ready.
	 */
	int handle = 0;
	private WorkQueue workQueue = new WorkQueue();
	
	private static native int init(boolean isSecure);
    static native void cleanup(int handle);
    private static native int initializeLibrary();
    private static native int uninitializeLibrary();
    private static native int initializeThread(int isDecoderThread);
    private static native int uninitializeThread();
    private static native int convertImage(int handle, int width, int height, int size, long fourcc, byte[] image, int imageWidth, int imageHeight, long targetFourCC, byte[] output, int outputWidth, int outputHeight);
    private static native int getDestinationSize(int targetWidth, int targetHeight, long targetFourCC);
    static native void setMemoryMaximum(int mbs);
    
    NativeCodec()
    {
    	super();
    	
		synchronized (libraryLock)
		{
			if (!initScheduled)
			{
				initScheduled = true;
				
				// Waits up to five seconds; on timeout, construction carries on and loading may
				// still finish later on the worker thread.
				workQueue.runWithTimeout(new Runnable()
				{
					@Override
					public void run() 
					{
						loadLibraries();
					}
				});
			}
		}			
		
		// Runs on the same worker thread as the later cleanup, so attach and detach happen on one
		// thread.
		workQueue.runWithTimeout(new Runnable()
		{
			@Override
			public void run() 
			{
				attachThread(true);
				setMemoryMaximum(1024);
				initialize();
			}
		});
    }
    
    public final synchronized int release()
    {
        int returnValue = 0;
        
		if (handle != -1)
		{
			workQueue.runWithTimeout(new Runnable()
			{
				@Override
				public void run() 
				{
					cleanup(handle);
					detachThread();
					handle = -1;
				}
			});
			// The executor is shut down right after cleanup is queued; runWithTimeout has already
			// waited for the cleanup or timed out.
			workQueue.shutdown();
		}
		
		// Nothing assigns returnValue, so release always returns 0.
		return returnValue;
    }
    
    public final synchronized void initialize()
    {
	    synchronized (initLock)
	    {
		    try
		    {
		    	handle = init(RuntimeInfo.getInstance().isSecure());
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		    }
	    }
	}
    
    public final int computeDestinationSize(int width, int height, long targetFourCC)
    {
        // While the handle is 0 or negative this returns 0, which NativeProcessor.decode treats as
        // a failure and flags for retry.
        if (handle <= 0)
            return 0;
        else
        	return getDestinationSize(width, height, targetFourCC);
    }
    
    public final int convertFrame(int width, int height, int size, long fourcc, byte[] image, int imageWidth, int imageHeight, 
    							  long targetFourCC, byte[] buffer, int bufferWidth, int bufferHeight)
    {
    	return convertImage(handle, width, height, size, fourcc, image, imageWidth, imageHeight, targetFourCC, buffer, 0, 0);
    }
    
    static boolean loadLibraries()
    { 
	    synchronized (initLock)
	    {
		    try
		    {		    		    	
		    	System.loadLibrary("stlport.5.1");
		    	System.loadLibrary("ijl20");
		    	System.loadLibrary("CustomIPPLibrary");
		    	System.loadLibrary("WMC10Compression");
		    	System.loadLibrary("Conversion40");
		    	System.loadLibrary("ImageFunctions");
		    	System.loadLibrary("JPEGCompression");
		    	System.loadLibrary("DivXDecompression");
		    	System.loadLibrary("ConvertImage");
		    	System.loadLibrary("JniNativeCodec");
		    	
		    	// Success needs initializeLibrary to return a positive value; the constructor's
		    	// task discards this result.
		    	return initializeLibrary() > 0;
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		    	return false;
		    }
	    }	       
	}

    static boolean unloadLibrary()
    {
    	try
    	{
	    	synchronized (initLock)
	    	{    	
	    		uninitializeLibrary();
	    	}
	    	
	    	return true;
    	}
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	return false;
	    }
	}

	static boolean attachThread(boolean isDecoderThread) 
	{
		try
		{
		    synchronized (initLock)
		    {
		    	// Passes 1 for a decoder thread and 0 otherwise; a positive result counts as
		    	// attached.
		    	int result = initializeThread(isDecoderThread ? 1 : 0);
		    	return result > 0;
		    }
		}
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	return false;
	    }
	}

	static boolean detachThread() 
	{
		try
		{
		    synchronized (initLock)
		    {
		    	uninitializeThread();
		    }
		    
		    return true;
		}
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	return false;
	    }
	}
}
