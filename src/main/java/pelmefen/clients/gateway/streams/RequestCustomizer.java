package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.session.Request;

/**
 Interface for stream command parameters.
 */
public interface RequestCustomizer
{
	/**
	 Adds the request parameters to a command.

	 @param command command object to which the request parameters are added.
	 */
	public void customize (Request command);
}
