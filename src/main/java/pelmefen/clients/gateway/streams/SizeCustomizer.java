/*
 * Adds the stream's width and height as integer parameters to the properties command that
 * setDimensions sends through sendCommand.
 */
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
	public final void customize (Request command)
	{
		if (command != null)
		{
			// Reads the Size that setDimensions stored just before.
			command.addIntParameter ("width", stream.dimensions.width);
			command.addIntParameter ("height", stream.dimensions.height);
		}
	}
}
