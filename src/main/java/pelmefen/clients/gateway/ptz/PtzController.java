package pelmefen.clients.gateway.ptz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.EntityType;
import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.messages.NamedEntry;
import pelmefen.clients.gateway.session.Request;

/**
 * Controls PTZ camera devices.
 */
public final class PtzController extends pelmefen.clients.gateway.devices.Device {

	/**
	 * Only stored and returned here. None of the commands below consult it.
	 */
	private DomeStatus domeStatus;
	private List ptzListeners;
	private Timer timeoutTimer;
	/**
	 * Package-visible so PtzTimeoutTask can count it down. Each command resets it from the camera
	 * timeout.
	 */
	int remainingSeconds;

	/**
	 * Registers itself by name. If the name is already taken, the registry keeps the earlier
	 * controller and does not store this one.
	 */
	public PtzController(DomeRegistry registry, String deviceName) {
		super(registry, deviceName);
		this.ptzListeners = new ArrayList();
		this.domeStatus = DomeStatus.DomeReleased;
		((DomeRegistry)this.session).register(this);
	}

	public final void addListener(PtzListener l) {
		synchronized (ptzListeners) {
			ptzListeners.add(l);
		}
	}

	/**
	 * Returns seconds remaining before the PTZ camera will be timed out.
	 */
	public final int getRemainingSeconds() {
		return this.remainingSeconds;
	}

	/**
	 * Returns current status of the dome.
	 */
	public final DomeStatus getDomeStatus() {
		return this.domeStatus;
	}

	/**
	 * Sets current status of the dome.
	 *
	 * @param status status to set
	 */
	public final void setDomeStatus(DomeStatus status) {
		this.domeStatus = status;
	}

	/**
	 * Returns whether PTZ camera supports area zoom function.
	 */
	public final boolean canAreaZoom() {
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.supportsAreaZoom();
	}

	/**
	 * Returns whether PTZ camera supports auto-centering.
	 */
	public final boolean canCenter() {
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.supportsCenter();
	}

	/**
	 * Returns whether PTZ camera supports unzoom function.
	 */
	public final boolean canUnzoom() {
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.supportsUnzoom();
	}

	/**
	 * Returns whether PTZ camera supports zoom function.
	 */
	public final boolean canZoom() {
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.supportsZoom();
	}

	/**
	 * Returns whether PTZ camera supports focus function.
	 */
	public final boolean canFocus() {
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.supportsFocus();
	}

	/**
	 * Returns whether PTZ camera supports iris adjustment.
	 */
	public final boolean canIris() {
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.supportsIris();
	}

	/**
	 * Returns whether PTZ camera supports dome control.
	 */
	private boolean hasDomeControl() {
		// Also requires this controller to be in the registry, so a released controller can no
		// longer open or close the dome.
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.isAvailable() && cam.hasCapability("DomeControl")
				&& (((DomeRegistry)this.session).contains(this));
	}

	/**
	 * Returns whether PTZ camera supports force open.
	 */
	public final boolean canTakeOwnership() {
		PtzCamera cam = getPtzCamera();
		return cam != null && cam.isAvailable() && cam.hasCapability("TakeDomeOwnership");
	}

	/**
	 * Returns list of all presets for the current PTZ camera.
	 */
	public final List getPresets() {
		// Returns the camera's own list, or a new empty list when there is no PTZ camera.
		PtzCamera cam = getPtzCamera();
		return cam != null ? cam.getPresets() : new ArrayList(0);
	}

	/**
	 * Returns list of all programs for the current PTZ camera.
	 */
	public final List getPrograms() {
		PtzCamera cam = getPtzCamera();
		return cam != null ? cam.getPrograms() : new ArrayList(0);
	}

	/**
	 * Returns the program running on the PTZ camera.
	 */
	public final String getCurrentProgram() {
		PtzCamera cam = getPtzCamera();
		return cam != null ? cam.getCurrentProgram() : null;
	}

	/**
	 * Returns the current preset of the PTZ camera.
	 */
	public final String getCurrentPreset() {
		PtzCamera cam = getPtzCamera();
		return cam != null ? cam.getCurrentPreset() : null;
	}

	/**
	 * Opens the dome without notifying listeners.
	 */
	public final void open() {
		// Ignored without dome control, and no listeners are notified either way.
		if (!hasDomeControl())
			return;

		sendText("camera/ptz/open");
	}

	/**
	 * Closes the dome without notifying any listeners.
	 */
	public final void close() {
		// The timer is cancelled first so the countdown stops even when the close command itself
		// is skipped.
		if (timeoutTimer != null)
			timeoutTimer.cancel();

		if (!hasDomeControl())
			return;

		sendText("camera/ptz/close");
	}

	/**
	 * Closes the dome without notifying any listeners and removes PTZ control
	 * from the registry.
	 */
	public final void release() {
		// Closes before unregistering because hasDomeControl needs registry membership. The
		// reverse order would skip the close command.
		this.close();
		((DomeRegistry)this.session).unregister(this);
	}

	/**
	 * Needs both dome control and the TakeDomeOwnership capability.
	 */
	public final void takeOwnership() {
		if (!hasDomeControl())
			return;

		if (!canTakeOwnership())
			return;

		sendText("camera/ptz/takeover");
	}

	/**
	 * Stops all ongoing PTZ activity such as on-going move.
	 */
	public final void stop() {
		// Each command resets the countdown to the full camera timeout before sending. stop and
		// move send without any capability check.
		this.refreshTimeout();
		sendText("camera/ptz/stop");
	}

	/**
	 * Un-zooms the camera.
	 */
	public final void unzoom() {
		if (!canUnzoom())
			return;

		this.refreshTimeout();
		sendText("camera/ptz/unzoom");
	}

	/**
	 * Moves the camera in specified direction using specified speed.
	 *
	 * @param direction static direction constant
	 * @param speed static speed constant
	 */
	public final void move(PtzDirection direction, PtzSpeed speed) {
		this.refreshTimeout();
		String name = "camera/ptz/" + direction.getWireName();
		this.sendWithSpeed(name, speed);
	}

	/**
	 * Focuses the camera lens near.
	 */
	public final void focusNear(PtzSpeed speed) {
		if (!canFocus())
			return;

		this.refreshTimeout();
		this.sendWithSpeed("camera/ptz/focusnear", speed);
	}

	/**
	 * Focuses the camera lens far.
	 */
	public final void focusFar(PtzSpeed speed) {
		if (!canFocus())
			return;

		this.refreshTimeout();
		this.sendWithSpeed("camera/ptz/focusfar", speed);
	}

	/**
	 * Opens the camera iris/aperture.
	 */
	public final void irisOpen(PtzSpeed speed) {
		if (!canIris())
			return;

		this.refreshTimeout();
		this.sendWithSpeed("camera/ptz/irisopen", speed);
	}

	/**
	 * Closes the camera iris/aperture.
	 */
	public final void irisClose(PtzSpeed speed) {
		if (!canIris())
			return;

		this.refreshTimeout();
		this.sendWithSpeed("camera/ptz/irisclose", speed);
	}

	/**
	 * Zooms the camera lens.
	 */
	public final void zoomIn(PtzSpeed speed) {
		if (!canZoom())
			return;

		this.refreshTimeout();
		this.sendWithSpeed("camera/ptz/zoomin", speed);
	}

	/**
	 * Zooms out the camera lens.
	 */
	public final void zoomOut(PtzSpeed speed) {
		if (!canZoom())
			return;

		this.refreshTimeout();
		this.sendWithSpeed("camera/ptz/zoomout", speed);
	}

	/**
	 * Centers the camera on the given coordinates.
	 *
	 * @param x coordinate
	 * @param y coordinate
	 */
	public final void center(int x, int y) {
		if (!this.canCenter())
			return;

		this.refreshTimeout();
		// Coordinates are sent unchanged as the integer parameters "x" and "y".
		Request m = this.buildMessage("camera/ptz/center");
		m.addIntParameter("x", x);
		m.addIntParameter("y", y);
		this.send(m);
	}

	/**
	 * Zooms to the given area.
	 *
	 * @param x coordinate
	 * @param y coordinate
	 * @param z zoom factor
	 */
	public final void areaZoom(int x, int y, int z) {
		if (!this.canAreaZoom())
			return;

		this.refreshTimeout();
		Request m = this.buildMessage("camera/ptz/areazoom");
		m.addIntParameter("x", x);
		m.addIntParameter("y", y);
		m.addIntParameter("z", z);

		this.send(m);
	}

	/**
	 * Requests activation of a named preset.
	 *
	 * @param name name of the PTZ preset
	 */
	public final void gotoPreset(String name) {
		// Preset and program names are sent as given. Nothing checks them against getPresets or
		// getPrograms.
		this.refreshTimeout();
		Request m = this.buildMessage("camera/ptz/preset");
		m.addParameter("name", name);
		this.send(m);
	}

	/**
	 * Requests running a named PTZ program.
	 *
	 * @param name name of the PTZ program
	 */
	public final void startProgram(String name) {
		this.refreshTimeout();
		Request m = this.buildMessage("camera/ptz/program/start");
		m.addParameter("name", name);
		this.send(m);
	}

	/**
	 * Requests stopping named PTZ program.
	 *
	 * @param name name of the PTZ program
	 */
	public final void stopProgram(String name) {
		this.refreshTimeout();
		Request m = this.buildMessage("camera/ptz/program/stop");
		m.addParameter("name", name);
		this.send(m);
	}

	/**
	 * Notifies the control that PTZ has been activated (some controlling action
	 * has been performed for it) and needs to be periodically checked for
	 * timeout.
	 */
	public final void activate() {
		// Listeners are told first, then the countdown starts.
		synchronized (this.ptzListeners) {
			Iterator it = this.ptzListeners.iterator();
			while (it.hasNext()) {
				PtzListener l = (PtzListener)it.next();
				l.onActivated();
			}
		}

		this.refreshTimeout();
		// A timeout of 0 or less starts no timer, so the dome is never closed by the countdown.
		if (this.remainingSeconds > 0) {
			// Any running timer is cancelled first. Otherwise two tasks would each decrement
			// remainingSeconds every second.
			if (timeoutTimer != null)
				timeoutTimer.cancel();

			TimerTask t = new PtzTimeoutTask(this);
			timeoutTimer = new Timer("PtzTimeoutTimer");
			// The first tick comes after 1 second, then one every second.
			timeoutTimer.scheduleAtFixedRate(t, 1000, 1000);
		}
	}

	public final void notifyTick() {
		synchronized (this.ptzListeners) {
			Iterator it = this.ptzListeners.iterator();
			while (it.hasNext()) {
				PtzListener l = (PtzListener)it.next();
				l.onTick();
			}
		}
	}

	public final void notifyEntityChanged(NamedEntry e) {
		synchronized (this.ptzListeners) {
			Iterator it = this.ptzListeners.iterator();
			while (it.hasNext()) {
				PtzListener l = (PtzListener)it.next();
				l.onEntityChanged(this, e);
			}
		}
	}

	/**
	 * Checks the type tag, not the class. Returns null for plain cameras, other types, or no
	 * device.
	 */
	public PtzCamera getPtzCamera() {
		Device e = this.getDevice();

		if(e == null ||  e.getType() != EntityType.PtzCamera)
			return null;

		return (PtzCamera)e;
	}

	private void refreshTimeout() {
		PtzCamera cam = this.getPtzCamera();
		// Without a PTZ camera the countdown is 1, so an activated controller closes after one
		// tick.
		this.remainingSeconds = cam != null ? cam.getTimeout() : 1;
	}

	/**
	 * Sends a PTZ command with the given speed level.
	 */
	private void sendWithSpeed(String message, PtzSpeed speed) {
		Request m = this.buildMessage(message);
		// The level is sent, not the enum name, so Medium sends speed 1.
		m.addIntParameter("speed", speed.getLevel());
		this.send(m);
	}

}
