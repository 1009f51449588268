package pelmefen.clients.gateway.streams;

/**
 Enumeration that defines possible data content types for payloads.
 */
public enum PayloadKind
{
	/**
	 Data header contains media data.
	 */
	Data,

	/**
	 Data header contains meta data.
	 */
	Metadata,
}
