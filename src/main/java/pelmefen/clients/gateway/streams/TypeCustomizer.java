/*
 * Adds the stream's video mode as a "type" parameter to the properties command that setVideoMode
 * sends.
 */
package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.session.Request;

/**
 Object for defining video stream mode properties.
 */
final class TypeCustomizer
	implements RequestCustomizer
{
	private VideoStream stream;

	TypeCustomizer (VideoStream stream)
	{
		this.stream = stream;
	}

	@Override
	public final void customize (Request command)
	{
		// Reads the mode that setVideoMode stored just before.
		if (command != null)
			command.addParameter ("type", stream.videoMode.toString ());
	}
}
