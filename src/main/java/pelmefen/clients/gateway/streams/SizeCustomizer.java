package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.session.Request;

/**
 Object for defining video stream image size properties.
 */
final class SizeCustomizer
	implements RequestCustomizer
{
	private VideoStream stream;

	SizeCustomizer (VideoStream stream)
	{
		this.stream = stream;
	}

	@Override
	public final void customize (Request addParameters)
	{
		if (addParameters != null)
		{
			addParameters.addIntParameter ("width", stream.dimensions.width);
			addParameters.addIntParameter ("height", stream.dimensions.height);
		}
	}
}
