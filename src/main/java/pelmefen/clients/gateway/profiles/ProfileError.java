package pelmefen.clients.gateway.profiles;

/**
 Enumeration that contains possible values for profile errors.
 */
public enum ProfileError
{
	/**
	 Any other error.
	 */
	Unknown,

	/**
	 Operation is invalid.
	 */
	InvalidOperation,

	/**
	 Profile id is invalid.
	 */
	InvalidProfileId,

	/**
	 Channel id is invalid.
	 */
	InvalidChannelId
}
