/*
 * Holds one shared name-to-icon map behind a synchronized lookup, filled first with device-state
 * icons built from a few base images. Each state icon is either a base image as it is, a base
 * image combined with a state image through Skin.overlay, or a base image passed through
 * Skin.translucent. Names not built here are loaded on demand through Skin.loadIcon and added to
 * the same map, so later lookups reuse them.
 */
package pelmefen.clients.gateway.webclient.skin;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconCache {

    /**
     * Written only by the static initializer and by getIcon, whose lock guards the puts made after
     * class loading.
     */
    private static final Map icons;

    static {
        icons = new HashMap();

        // These two state images are combined with every device base image below, so each is
        // loaded once and shared.
        BufferedImage disconnectedIcon = Skin.loadImage("device_state_disconnected.png");
        BufferedImage noSignalIcon = Skin.loadImage("device_state_nosignal.png");

        BufferedImage cameraIcon = Skin.loadImage("device_camera.png");
        BufferedImage ptzCameraIcon = Skin.loadImage("device_dome_camera.png");

        BufferedImage switchOnIcon = Skin.loadImage("device_switch_on.png");
        BufferedImage switchOffIcon = Skin.loadImage("device_switch_off.png");
        BufferedImage switchUnknownIcon = Skin.loadImage("device_switch_unknown.png");

        IconCache.icons.put("DigitalInputOn", new ImageIcon(switchOnIcon));
        IconCache.icons.put("DigitalInputOff", new ImageIcon(switchOffIcon));
        IconCache.icons.put("DigitalInputUnknown", new ImageIcon(switchUnknownIcon));
        // Input and output keys map to separate ImageIcon objects built from the same base images.
        IconCache.icons.put("DigitalInputDisconnected", new ImageIcon(Skin.overlay(switchUnknownIcon, disconnectedIcon)));
        IconCache.icons.put("DigitalOutputOn", new ImageIcon(switchOnIcon));
        IconCache.icons.put("DigitalOutputOff", new ImageIcon(switchOffIcon));
        IconCache.icons.put("DigitalOutputUnknown", new ImageIcon(switchUnknownIcon));
        IconCache.icons.put("DigitalOutputDisconnected", new ImageIcon(Skin.overlay(switchUnknownIcon, disconnectedIcon)));

        IconCache.icons.put("CameraOK", new ImageIcon(cameraIcon));
        IconCache.icons.put("CameraDisconnected", new ImageIcon(Skin.overlay(cameraIcon, disconnectedIcon)));
        IconCache.icons.put("CameraNoSignal", new ImageIcon(Skin.overlay(cameraIcon, noSignalIcon)));
        // A not-configured camera has no state image; the base image goes only through
        // Skin.translucent.
        IconCache.icons.put("CameraNotConfigured", new ImageIcon(Skin.translucent(cameraIcon)));

        IconCache.icons.put("PtzCameraOK", new ImageIcon(ptzCameraIcon));
        IconCache.icons.put("PtzCameraDisconnected", new ImageIcon(Skin.overlay(ptzCameraIcon, disconnectedIcon)));
        IconCache.icons.put("PtzCameraNoSignal", new ImageIcon(Skin.overlay(ptzCameraIcon, noSignalIcon)));
        IconCache.icons.put("PtzCameraNotConfigured", new ImageIcon(Skin.translucent(ptzCameraIcon)));
    }

    /**
     * Returns the prebuilt icon for a known key, otherwise loads it by name through Skin.loadIcon.
     */
    public static synchronized Icon getIcon(String name) {
        Icon icon = (Icon)IconCache.icons.get(name);

        if (icon == null) {
            icon = Skin.loadIcon(name);

            // A failed load is not cached, so each later call with that name tries to load it
            // again.
            if (icon != null) {
                IconCache.icons.put(name, icon);
            }
        }

        return icon;
    }

}
