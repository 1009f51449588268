package pelmefen.clients.gateway.streams;

/**
 Enumeration that represents possible types of the archived media data. This is used when
 retrieving archived data from the recorder.
 */
public enum SourceType
{
	/**
	 Source type is video.
	 */
	Video,

	/**
	 Source type is audio.
	 */
	Audio,

	/**
	 Source type is text.
	 */
	Textdata,

	/**
	 Source type is io.
	 */
	Io,

	/**
	 Source type is any possible type.
	 */
	Any,
}
