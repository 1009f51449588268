package pelmefen.clients.gateway.webclient.video;

class NativeCodecClosure3 implements Runnable
{
	@Override
	public void run()
	{
		NativeCodec.unloadLibrary();
	}
}
