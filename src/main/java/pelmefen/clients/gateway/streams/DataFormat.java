package pelmefen.clients.gateway.streams;

/**
 Enumeration that contains possible archive data formats. This is used when retrieving
 archived data from the recorder.
 */
public enum DataFormat
{
	/**
	 Format is XML.
	 */
	Xml,

	/**
	 Format is channel text data.
	 */
	TextChannel,

	/**
	 Format is events text data.
	 */
	TextEvent,

	/**
	 Format is udp vca data.
	 */
	UdpVca,

	/**
	 Format is of some other format.
	 */
	Other,

	/**
	 Format is of any possible type.
	 */
	Any,
}
