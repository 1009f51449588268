/*
 * PTZ camera model that answers its supports checks by looking command names up in a replaceable
 * set. It also holds preset and program lists, the current preset and program, and a timeout that
 * PtzController reads.
 */
package pelmefen.clients.gateway.devices2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PtzCamera extends Camera {
	/**
	 * Starts empty, so every supports method returns false until setSupportedCommands supplies
	 * names such as "Zoom" or "Iris"; a null set would make them throw.
	 */
	private Set supportedCommands;
	private List presets;
	private List programs;
	private String currentPreset;
	private String currentProgram;
	/**
	 * Defaults to 0; PtzController.activate starts its countdown only when this value is positive.
	 */
	private int timeout;

	public PtzCamera() {
		super();
		// Replaces the Camera type that the super constructor set.
		setType(EntityType.PtzCamera);
		supportedCommands = new HashSet();
		presets = new ArrayList(0);
		programs = new ArrayList(0);
	}

	public final boolean supportsAreaZoom() {
		return supportedCommands.contains("AreaZoom");
	}

	public final boolean supportsCenter() {
		return supportedCommands.contains("Center");
	}

	public final boolean supportsUnzoom() {
		return supportedCommands.contains("Unzoom");
	}

	public final boolean supportsZoom() {
		return supportedCommands.contains("Zoom");
	}

	public final boolean supportsFocus() {
		return supportedCommands.contains("Focus");
	}

	public final boolean supportsIris() {
		return supportedCommands.contains("Iris");
	}

	public final void setPresets(List presets) {
		// Stores the caller's list reference, so getPresets returns that same object.
		this.presets = presets;
	}

	public final List getPresets() {
		return presets;
	}

	public final void setPrograms(List programs) {
		this.programs = programs;
	}

	public final List getPrograms() {
		return programs;
	}

	public final void setSupportedCommands(Set supportedCommands) {
		this.supportedCommands = supportedCommands;
	}

	public final void setCurrentProgram(String program) {
		this.currentProgram = program;
	}

	public final String getCurrentProgram() {
		return currentProgram;
	}

	public final void setCurrentPreset(String preset) {
		this.currentPreset = preset;
	}

	public final String getCurrentPreset() {
		return currentPreset;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final int getTimeout() {
		return this.timeout;
	}
}
