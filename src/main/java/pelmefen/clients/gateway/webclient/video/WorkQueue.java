/*
 * Runs jobs one at a time on a single executor thread and waits at most five seconds for each. The
 * methods are synchronized, so callers queue behind each other.
 */
package pelmefen.clients.gateway.webclient.video;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class WorkQueue
{
  private ExecutorService executor = Executors.newFixedThreadPool(1);

  public final synchronized void runWithTimeout(Runnable runnable)
  {
    Future future;
	try
	{
		future = this.executor.submit(runnable);
	}
	catch (RejectedExecutionException e)
	{
		// After shutdown, submissions are rejected; the job is dropped and a message is printed.
		System.err.println("Rejected work.");
		return;
	}

    try
    {
    	// A timeout is swallowed and the job keeps running, so the caller may carry on before the
    	// job finishes.
    	future.get(5L, TimeUnit.SECONDS);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    catch (ExecutionException e)
    {
      e.printStackTrace();
    }
    catch (TimeoutException e)
    {
    }
  }

  public final synchronized void shutdown()
  {
    this.executor.shutdown();
  }
}
