package pelmefen.clients.gateway.webclient.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter for image exporting dialogs that 
 * accept only files with a .JPG extension 
 * (case-insensitive).
 */
final class JpgFileFilter extends FileFilter {
	
	JpgFileFilter(ImageExportListener exportListener) {
		super();
	}
	
	public final boolean accept(File file) {
		// Directories stay visible so the user can move into them.
		if (file.isDirectory()) return true;
		String name = file.getAbsolutePath();
		// Lower-casing lets .JPG, .Jpg and .jpg all match.
		name = name.toLowerCase();
		return name.endsWith(".jpg");
	}
	
	public final String getDescription() {
		return "*.JPG";
	}
}
