/*
 * Runnable that calls NativeCodec.unloadLibrary and discards its success flag.
 */
package pelmefen.clients.gateway.webclient.video;

class UnloadLibraryTask implements Runnable
{
	@Override
	public void run()
	{
		NativeCodec.unloadLibrary();
	}
}
