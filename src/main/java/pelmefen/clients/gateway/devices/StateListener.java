/*
 * Callback that Device.setState invokes with the device after its state has changed.
 */
package pelmefen.clients.gateway.devices;

public interface StateListener {
	
	void stateChanged(Device device);
}
