/*
 * Lists the action kinds, and each Action subclass hands one of them to the Action constructor.
 */
package pelmefen.clients.gateway.actions;

public enum ActionType {
	CameraRecording,
	AudioRecording,
	CameraPrerecording,
	AudioPrerecording,
	DigitalOutput,
	VideoOutputPreset,
	VideoOutputProgram,
	DomePreset,
	DomeProgram,
	CameraSetMotionMask,
	AudioSetCalendar,
	Email,
	DisableAlarms,
	LastAction,
}
