/*
 * A stream panel fixed to playback mode that, when its camera has the MakeArchive capability, adds
 * a menu-bar button for saving the current frame through ImageExportListener. The file chooser and
 * the file-name date format are static and shared by all instances. refreshLanguage updates the
 * button tooltip and the shared chooser title before handing on to the superclass.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Insets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.streams.PlaybackGroup;
import pelmefen.clients.gateway.streams.StreamMode;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;

/**
 * StreamPanel derivative with an export function added for
 * saving playback frames to local storage.
 */
public final class ImageExportPanel extends StreamPanel {
	
	/**
	 * The time part of a frame at 14:05:09.250 comes out as 14-05-09-250.
	 */
	static final DateFormat fileNameDateFormat = 
		new SimpleDateFormat(", yyyy-MM-dd, HH-mm-ss-SSS");
	
	/**
	 * Null until ImageExportListener creates it on the first export, which is why refreshLanguage
	 * checks it.
	 */
	static JFileChooser exportChooser;
	
	private JButton saveImageButton;
	PlaybackGroup playbackGroup;
	
	public ImageExportPanel(StreamGridPanel parent, VideoStream stream, PlaybackGroup playbackGroup) {
		super(parent, stream);
		this.playbackGroup = playbackGroup;
		stream.setMode(StreamMode.Playback);
		
		// Add an image-export button to the menubar if
		// the stream has a source with the MakeArchive
		// capability
		if (stream.getDevice() != null) {
			// Any non-null device is cast to Camera here.
			Camera camera = (Camera) stream.getDevice();
			if (camera.hasCapability("MakeArchive")) {
				this.saveImageButton = new JButton(Skin.loadIcon("menu_stream_save_image.png"));
				this.saveImageButton.setToolTipText(Localizer.getString("StreamPanel_SaveImage"));
				this.saveImageButton.setMargin(new Insets(3, 3, 3, 3));
				this.saveImageButton.setOpaque(false);
				this.saveImageButton.addActionListener(new ImageExportListener(this));
				this.menuBar.add(this.saveImageButton);
			}
		}
		
		//start in "hidden" mode
		this.setState(RecordingState.Hidden);
	}
	
	@Override
	public final void refreshLanguage() {
		// The button exists only for cameras with MakeArchive, so it may be null.
		if (this.saveImageButton != null) {
			this.saveImageButton.setToolTipText(Localizer.getString("StreamPanel_SaveImage"));
		}
		
		if (ImageExportPanel.exportChooser != null) {
			exportChooser.setDialogTitle(Localizer.getString("ImageExport_Title"));
		}
		super.refreshLanguage();
	}
}
