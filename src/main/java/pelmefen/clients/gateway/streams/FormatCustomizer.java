/*
 * Adds the stream's image format as "format" to the properties command that setImageFormat sends.
 */
package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.session.Request;

/**
 Object for defining video stream image format properties.
 */
final class FormatCustomizer
	implements RequestCustomizer
{
	private VideoStream stream;

	FormatCustomizer (VideoStream stream)
	{
		this.stream = stream;
	}

	@Override
	public final void customize (Request command)
	{
		// Reads the format at send time, so setImageFormat stores it first.
		if (command != null)
			command.addParameter ("format", stream.imageFormat.toString ());
	}
}
