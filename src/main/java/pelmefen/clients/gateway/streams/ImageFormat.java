package pelmefen.clients.gateway.streams;

/**
 Enumeration that defines possible image formats used by the configuration parameters.
 */
public enum ImageFormat
{
	/**
	 Format used by the camera. For example h264.
	 */
	Native,

	/**
	 JPEG still images.
	 */
	JPEG,
}
