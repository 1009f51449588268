package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.EntityType;
import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.events.EventListener;
import pelmefen.clients.gateway.events.EventType;
import pelmefen.clients.gateway.ptz.PtzController;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.messages.CommandRequest;

/**
 * This class is responsible loading camera streams into
 * motion detection view.
 * 
 */
public final class MotionNodeFactory extends StreamGridPanel implements EventListener {

    /**
     * the constructor
     * @param controller client controller
     */
    public MotionNodeFactory(StreamClientController controller) {
        // Uses the realtime stream group and registers this panel for gateway events.
        super(controller, controller.createRealtimeGroup(), null);
        this.controller.registerEventListener(this);
    }
    
    /**
     * Sets the motion state of the matching stream panel when a
     * video motion event arrives.
     * 
     * @param event event
     */
    @Override
    public final void onEvent(CommandRequest event) {
        // event validation
        if (event.getType() == EventType.VideoMotion) {
            // find the panel of the stream
            StreamPanel stream = (StreamPanel) getStreamById(event.getDevice());
            // check if a panel was found
            if (stream != null) {
                // notify panel about motion/no motion
                stream.setState(event.getValue().equals("True") ? RecordingState.Start : RecordingState.Stop);
            }
        }
    }

    /**
     * Check if the panel is able to show stream
     *
     * @param camera to check
     * @return true if the stream does match panel requirements
     */
    @Override
    public final boolean canShow(Camera camera) {
        // Accepts a camera only if it supports realtime, is not already shown, and this panel is
        // below the controller's realtime stream limit.
        if (camera.supportsRealtime() && 
            (getStreamCount() < controller.getMaxRealtimeStreams()) && 
            !containsStream(camera)) {
                return true;
        }
        return false;
    }
    
    /**
     * PTZ cameras get a PtzControl when the controller supplies a PTZ controller. Everything else,
     * including PTZ cameras without one, gets a plain StreamPanel.
     */
    @Override
    protected final StreamPanel createItem(VideoStream stream) {
        PtzControl panel = null;
        // get device from stream
        Device device = stream.getDevice();
        PtzController ptzController = null;
        // check if the device is ptz camera
        if (device.getType() == EntityType.PtzCamera) {
            // The cast relies on the PtzCamera type matching the device's class.
            ptzController = this.controller.createPtzController((PtzCamera) device);
        }
        // controller found?
        if (ptzController != null) {
            // create simple ptz controller
            panel = new PtzControl(this, stream, ptzController);
            return panel;
        }
        return new StreamPanel(this, stream);
    }
}
