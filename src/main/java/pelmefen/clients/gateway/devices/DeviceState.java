/*
 * Connection and stream states a device can report; Device starts in Unknown and notifies
 * listeners on each change.
 */
package pelmefen.clients.gateway.devices;

public enum DeviceState {
	Unknown,
	Connecting,
	Disabled,
	Disconnected,
	InvalidIdentity,
	MaterialEnd,
	NotConfigured,
	NoSignal,
	OK,
	PlaybackPermissionDenied,
	RealtimePermissionDenied,
	StreamOpenError,
	TooManyStreams,
	ServerConnectionLost,
	ServerConnectionEnded,
}
