/*
 * Lists what can trigger an alarm, from motion and signal loss to disk failure and metadata.
 */
package pelmefen.clients.gateway.actions;

public enum AlarmType {
	Motion,
	NoMotion,
	NoSignal,
	DigitalInput,
	AudioHigh,
	AudioLow,
	TextData,
	TextDataConnectionLost,
	VIA,
	HardDriveFailure,
	DynamicAlarm,
	Metadata,
	LastTrigger,
}
