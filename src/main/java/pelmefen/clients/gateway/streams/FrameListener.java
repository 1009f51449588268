package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.messages.RecordingInfo;

/**
 Listener for video frame callbacks.
 */
public interface FrameListener
{
	/**
	 Provides notification of new frames object.
	 */
	public void onFrameReceived (RecordingInfo recording);
}
