package pelmefen.clients.gateway.webclient.ui;

import java.text.MessageFormat;

import javax.swing.JLabel;

import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.webclient.skin.Skin;

/**
 * Sets the camera label to the icon or to the remaining seconds of PTZ control.
 */
final class PtzCountdownTask implements Runnable {

    private PtzControl plot;
    
    PtzCountdownTask(PtzControl plot) {
        super();
        this.plot = plot;
    }    
    
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        int seconds = plot.ptzChannel.getRemainingSeconds();
        PtzCamera camera = plot.ptzChannel.getPtzCamera();
        JLabel label = plot.cameraLabel;

        // show the camera icon when there is no camera or no countdown to show
        if ( camera == null || seconds == (camera.getTimeout() - 1)) {
            label.setOpaque(false);
            label.setIcon(Skin.loadIcon("ptz_camera.png"));
            label.setText("");
        } else {
            // update countdown seconds if counter is at most 15
            if (seconds <= 15) {
                // check if time to enable label background
                if (seconds == 15) {
                    // The background turns on and the icon is removed only on the tick where
                    // exactly 15 seconds remain.
                    label.setOpaque(true);
                    label.setIcon(null);
                }
                label.setText(MessageFormat.format("<html><font size=4>{0}</font></html>", Integer.toString(seconds)));
            }
        }
    }
}
