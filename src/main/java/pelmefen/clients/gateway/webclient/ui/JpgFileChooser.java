package pelmefen.clients.gateway.webclient.ui;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import pelmefen.clients.gateway.webclient.skin.Localizer;

/**
 * Overrides JFileChooser with an "overwrite?"
 * approveSelection() method. The existence check
 * uses the selected name with a .JPG extension
 * added when it is missing.
 */
final class JpgFileChooser extends JFileChooser {
	/**
	 * Used only to parent the overwrite prompt on the export panel.
	 */
	private ImageExportListener listener;
	
	JpgFileChooser(ImageExportListener listener) {
		super();
		this.listener = listener;
	}
	
	public final void approveSelection() {
		// If the selected file already exists, prompt
		// the user about overwriting the file. If they
		// don't accept, consume this approveSelection()
		// call to keep the dialog open.
		File selectedFile;
		String path;
		
		if ((selectedFile = this.getSelectedFile()) != null) {
			// Check the name with a .jpg extension
			path = selectedFile.getAbsolutePath();
			// This must match the extension rule in ImageExportListener, or the check would test a
			// different file from the one written.
			if(!path.toLowerCase().endsWith(".jpg")) {
				selectedFile = new File(path + ".jpg");
			}
			
			if ((selectedFile.exists())) {
				String message = MessageFormat.format(
					Localizer.getString("ImageExport_ConfirmReplace"), 
					new Object[] {selectedFile.getName()});
				
				int choice = JOptionPane.showConfirmDialog(
					this.listener.owner, message, 
					this.getUI().getDialogTitle(this), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.WARNING_MESSAGE);
				
				// Returning without calling super keeps the dialog open. Closing the prompt counts
				// as No.
				if (choice != JOptionPane.YES_OPTION) return;
			}
		}
		super.approveSelection();
	}
}
