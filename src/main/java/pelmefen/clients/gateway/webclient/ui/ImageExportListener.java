/*
 * Handles a save-image button click by stopping the owner panel's playback, building a default
 * file name from the source name and the frame time, showing a save dialog, and writing the
 * current frame as a .jpg file. The dialog is created on first use and kept in a static field of
 * ImageExportPanel, so later clicks from any panel reuse the same chooser.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import pelmefen.clients.gateway.webclient.skin.Localizer;

/**
 * ActionListener for buttons that request storing
 * an image locally on the user's instance.
 */
final class ImageExportListener implements ActionListener {
	final ImageExportPanel owner;
	
	ImageExportListener(ImageExportPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent event) {
		// Without a frame nothing is stopped or shown.
		if (!this.owner.hasFrame()) return;
		this.owner.playbackGroup.stop();
		
		//generate a file name
		String sourceName = this.owner.getSourceName();
		StringBuffer buffer;
		
		if (sourceName != null && sourceName.length() != 0) {
			buffer = new StringBuffer();
			for (int i = 0, len = sourceName.length(); i < len; i++) {
				char c = sourceName.charAt(i);
				// Each character that is neither a letter, a digit nor a space becomes an
				// underscore, e.g. "Gate 3/B" becomes "Gate 3_B".
				if (!Character.isLetterOrDigit(c) 
						&& !Character.isSpaceChar(c)) {
					c = '_';
				}
				buffer.append(c);
			}
		} else {
			buffer = new StringBuffer("image");
		}
		// The date pattern begins with ", ", which separates the name from the frame time.
		buffer.append(this.owner.formatFrameTime(ImageExportPanel.fileNameDateFormat));
		
		File selected = new File(buffer.toString());
		
		int result;
		if (ImageExportPanel.exportChooser == null) {
			ImageExportPanel.exportChooser = new JpgFileChooser(this);
			ImageExportPanel.exportChooser.setAcceptAllFileFilterUsed(false);
			ImageExportPanel.exportChooser.addChoosableFileFilter(new JpgFileFilter(this));
			ImageExportPanel.exportChooser.setDialogTitle(Localizer.getString("ImageExport_Title"));
		}
		ImageExportPanel.exportChooser.setSelectedFile(selected);
		
		//if the user didn't confirm the dialog, stop here
		result = ImageExportPanel.exportChooser.showSaveDialog(this.owner);
		if (result != JFileChooser.APPROVE_OPTION) return;
		
		selected = ImageExportPanel.exportChooser.getSelectedFile();
		String path = selected.getAbsolutePath();
		// The suffix is added the same way JpgFileChooser adds it for its overwrite check, so the
		// file written is the one the user confirmed.
		if (!path.toLowerCase().endsWith(".jpg")) {
			selected = new File(path + ".jpg");
		}
			
		try {
			this.owner.saveFrame(selected);
		}
		catch (IOException e) {
			// A failed save is reported in a dialog and not rethrown.
			JOptionPane.showMessageDialog(
					this.owner, e.getMessage(),
					Localizer.getString("ImageExport_SaveError"), 
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
