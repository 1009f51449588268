/*
 * Decodes incoming recorded frames through NativeCodec on a shared TaskPool and passes the results
 * to the VideoProcessor listeners. submitFrame retains each frame's buffer and queues the frame in
 * a 50-slot pending queue. A small state machine keeps at most one task for this processor in the
 * pool, so frames are decoded one per run in arrival order. run decodes under cleanupLock so
 * clearListeners cannot release the codec mid-decode; clearListeners then disposes the processor
 * and releases every pending frame.
 */
package pelmefen.clients.gateway.webclient.video;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Iterator;
import java.util.List;

import pelmefen.clients.gateway.buffer.BufferPool;
import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.streams.ImageFormat;
import pelmefen.clients.gateway.streams.VideoMode;
import pelmefen.clients.gateway.messages.RecordingInfo;
import pelmefen.clients.gateway.webclient.metrics.BoundedQueue;
import pelmefen.clients.gateway.webclient.metrics.Counter;
import pelmefen.clients.gateway.webclient.metrics.Statistics;
import pelmefen.clients.gateway.webclient.metrics.Task;
import pelmefen.clients.gateway.webclient.metrics.TaskPool;

public class NativeProcessor extends VideoProcessor implements Task
{
	/** The Color space. */
	private static final ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);

    /** The Component bits. */
    private static final int[] componentBits = 
    	{ 8, 8, 8 };

    /** The Band order. */
    private static final int[] bandOrder = 
    	{ 2, 1, 0 };

    /** The Color model. */
    private static final ColorModel colorModel = new ComponentColorModel(colorSpace, componentBits, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
    
    private static boolean monitoringEnabled;
    private static TaskPool taskPool;
    private static Counter skippedDecodings;
    private static Counter decodings;
    
    /**
     * Class loading fixes monitoring for the whole process: the debug flag is read once, and the
     * counters are fetched only if it was on, otherwise they stay null. The pool has one worker
     * per available processor, each at thread priority 1.
     */
    static 
    {
    	Statistics.getInstance();
    	monitoringEnabled = Statistics.isMonitoringEnabled();
		taskPool = new TaskPool(Runtime.getRuntime().availableProcessors(), 1);
		
		if (monitoringEnabled)
		{
			skippedDecodings = Statistics.getInstance().getImageDecodingsSkipped();
			decodings = Statistics.getInstance().getImageDecodings();
		}
    }
    
    /**
     * Set by decode when a frame fails, and cleared by run once a frame whose fourcc
     * isSupportedFourcc accepts arrives.
     */
    private boolean needsRetry;
    private BoundedQueue pending = new BoundedQueue(50);
    private Object processingLock = new Object();
 	private Object cleanupLock = new Object();
 	/**
 	 * NoTaskPooled means no run is queued or active and TaskPooled means one is; Disposed is final
 	 * and makes submitFrame and run do nothing.
 	 */
 	private State state = State.NoTaskPooled;
 	private NativeCodec codec = new NativeCodec();
 	
 	public NativeProcessor()
 	{
 		super(VideoMode.MotionOnly, ImageFormat.Native);
 	} 
 	
 	@Override
 	public final void submitFrame(RecordingInfo info)
 	{
 		synchronized (processingLock)
 		{
 			if (state != State.Disposed)
 			{
 				// Retained here; the queued reference is released when the frame is dropped,
 				// decoded or drained.
 				info.getBuffer().retain();
 				
 				// A full queue (50 frames) drops its oldest frame without counting it. It then
 				// keeps dropping head frames that isSupportedFourcc rejects, counting each one as
 				// skipped, before the new frame is queued.
 				if (!pending.offer(info))
 				{
 					RecordingInfo r = (RecordingInfo)pending.take();

 					if (r != null)
 					{
 						r.release();

 						while ((r = (RecordingInfo)pending.peek()) != null && !isSupportedFourcc(r.getFourcc()))
 						{
 							r = (RecordingInfo)pending.take();

 							if (r != null)
 								r.release();

 							if (monitoringEnabled)
 								skippedDecodings.increment();
 						}
 					}

 					pending.offer(info);
 				}

 				// Submitting only from NoTaskPooled keeps a single queued task per processor, even
 				// when many frames arrive.
 				if (state == State.NoTaskPooled)
 				{
 					state = State.TaskPooled;
 					taskPool.submit(this);
 				}
 			}
 		}
 	}
 	
  	@Override
  	public final void run()
  	{
  		try
  		{
  			RecordingInfo frame = null;
  			
  			synchronized (processingLock) 
  			{
  				if (state != State.Disposed)
  					frame = (RecordingInfo)pending.take();
  			}

  			if (frame != null)
  			{
  				decoding:
  				try
  				{
  					// After a failure, frames are released undecoded until one with a supported
  					// fourcc restores normal decoding.
  					if (needsRetry)
  					{
  						if (isSupportedFourcc(frame.getFourcc()))
  							needsRetry = false;
  						else
  							break decoding;
  					}
  					
  					RecordingInfo decoded;

  					// not while clearListeners releases the codec
  					synchronized (cleanupLock)
  					{
  						decoded = decode(frame, Fourcc.BGR4);
  					}

  					if (decoded != null)
  					{
  						try
  						{
  							if (monitoringEnabled)
  								decodings.increment();

  							// decoded is released once the listeners return, so a listener that
  							// keeps the buffer must retain it itself.
  							notifyListeners(decoded);
  						}
  						finally
  						{
  							decoded.release();
  						}
  					}
  				}
  				finally
  				{
  					// Releases the input frame's reference from submitFrame, whatever happened
  					// during decoding.
  					frame.release();
  				}
  			}
  		}
  		catch (NativeCodecException e)
  		{
  			e.printStackTrace();
  		}

  		// Resubmits itself while frames remain, so one pool task works through this processor's
  		// queue one frame per run, letting other processors' tasks interleave.
  		synchronized (processingLock)
  		{
  			if (state != State.Disposed)
  			{
	  			this.state = State.NoTaskPooled;

	  			if (pending.size() > 0)
	  			{
	  				taskPool.submit(this);
	  				state = State.TaskPooled;
	  			}
  			}
  		}
  	}

  	@Override
  	public final BufferedImage decodeFrame(RecordingInfo frame)
  	{
  		int width = frame.getSize().width;
  		int height = frame.getSize().height;
  		
  		DataBufferByte dataBuffer = new DataBufferByte(frame.getBuffer().getData(), frame.getDataSize());
  		// Reads the frame bytes as packed 3-byte pixels in rows of width*3 bytes; band order 2,1,0
  		// maps each pixel's bytes to blue, green and red in the sRGB model.
  		WritableRaster raster = Raster.createInterleavedRaster(dataBuffer, width, height, width * 3, 3, bandOrder, null);
  		return new BufferedImage(colorModel, raster, true, null);
  	}
  	
  	 @Override
  	 public final void clearListeners()
  	 {
  		 super.clearListeners();

  		 // Waits for any decode in progress, because decode holds cleanupLock, before the codec is
  		 // released.
  		 synchronized (cleanupLock)
  		 {
  			 codec.release();
  		 }

  		 synchronized (processingLock)
  		 {
  			 if (state != State.Disposed)
  			 {
  				 state = State.Disposed;

  				 // drain closes the queue, so later offers fail, and each drained frame's retained
  				 // buffer is released.
  				 List l = pending.drain();
  				 Iterator it = l.iterator();

  				 while (it.hasNext())
  				 {
  					 RecordingInfo r = (RecordingInfo)it.next();
  					 r.release();
  				 }
  			 }
  		 }
  	 }

  	 /**
  	  * Decodes a frame into a newly acquired RGB buffer.
  	  * 
  	  * @return the decoded frame, or null if it could not be decoded
  	  */
  	 private RecordingInfo decode(RecordingInfo frame, long targetFourcc) throws NativeCodecException
  	 {	 
  		 RefCountedBuffer output = null;
  		
  		 if (frame == null)
  			 return null;
  		 if (frame.getBuffer().getData() == null)
  			 return null;	

  		 // compute destination frame size
  		 int targetSize = this.codec.computeDestinationSize(frame.getSize().width, frame.getSize().height, targetFourcc);

  		 if (targetSize <= 0)
  		 {
  			 needsRetry = true;
  			 return null;	
  		 }

  		 // Allocate output buffer.
  		 try
  		 {
  			 output = BufferPool.getInstance().acquire(targetSize);
  		 }
  		 catch (Exception e)
  		 {
  			 needsRetry = true;
  			 return null;
  		 }

  		 try
  		 {
  			 int result = Integer.MIN_VALUE; // Default.

  			      result = this.codec.convertFrame(frame.getSize().width,
  			    		  						frame.getSize().height, 
  			    		  						frame.getDataSize(), 
  			    		  						frame.getFourcc(), 
  			    		  						frame.getBuffer().getData(), 
  			    		  						frame.getSize().width,
  			    		  						frame.getSize().height,
  			    		  						targetFourcc,
  			    		  						output.getData(), 
  			    		  						0, 
  			    		  						0);

  			  // A positive result is a success. -11 frees the buffer and returns null without
  			  // setting needsRetry. -5 falls through and returns the output like a success. Any
  			  // other result retries once for H264_INTRA; for other formats it fails and sets
  			  // needsRetry.
  			  if (result <= 0)
  			  {
	  		      if (result == -11)
  		          {
	  		    	  BufferPool.getInstance().release(output);
	  		          return null;
  		          }
  		          else if (result != -5)
  		          {   
  		              // The second attempt reuses the same output buffer; if it also fails, the
  		              // buffer goes back to the pool.
  		              if (frame.getFourcc() == Fourcc.H264_INTRA)
  		              {
  		                  // Try again
  		                  result = this.codec.convertFrame(frame.getSize().width,
  		                		  					frame.getSize().height, 
  		                		  					frame.getDataSize(), 
  		                		  					frame.getFourcc(), 
  		                		  					frame.getBuffer().getData(), 
  		                		  					frame.getSize().width,
  		                		  					frame.getSize().height,
  		                		  					targetFourcc,
  		                		  					output.getData(), 
  		                		  					0, 
  		                		  					0);

  		                  if (result <= 0)
  		                  {
  		                	  needsRetry = true;	  		                	  
  		                	  BufferPool.getInstance().release(output);
  		                	  
  		                	  return null;
  		                  }
  		              }
  		              else
  		              {
  		            	needsRetry = true;  		            	  
  		            	BufferPool.getInstance().release(output);
  		            	  
  		            	return null;
  		              }
  		          }
  			  }
  		 }
  		 catch (Exception e)
  		 {
  			 needsRetry = true;
  			 BufferPool.getInstance().release(output);
  			  
  			 return null;	
  		 }
  		

  		 // The new RecordingInfo holds the acquired output buffer; run releases it after the
  		 // listeners have been notified.
  		 return new RecordingInfo(output, frame);
  	 }

  	 enum State 
  	 {
  		 Disposed, 
  		 TaskPooled, 
  		 NoTaskPooled
  	 }
}
