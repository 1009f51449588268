package pelmefen.clients.gateway.events;

import pelmefen.clients.gateway.messages.CommandRequest;

/**
 Listener interface that defines methods to be used for receiving notification of
 new event requests. Client applications should implement this interface in order
 to respond to new recorder event messages.
 */
public interface EventListener
{
	/**
	 Provides notification of incoming event request.
	 */
	void onEvent (CommandRequest event);
}
