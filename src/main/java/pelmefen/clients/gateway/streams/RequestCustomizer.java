package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.session.Request;

/**
 Interface for stream command parameters.
 */
public interface RequestCustomizer
{
	/**
	 Add request parameters to "addParameter" command.

	 @param addParameter command object to which the request parameters are added.
	 */
	public void customize (Request addParameter);
}
