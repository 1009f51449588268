package pelmefen.clients.gateway.webclient.skin;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import pelmefen.clients.gateway.webclient.metrics.RuntimeInfo;

/**
 * Central class for customizing the client GUI.
 */
public class Skin {
	/**
	 * Used for any color entry that fails to decode, so a bad entry still gets its key. Bad font
	 * entries fall back to 12 pt plain arial the same way.
	 */
	private static final Color defaultColor = Color.black;
	private static final Font defaultFont = new Font("arial", Font.PLAIN, 12);
	
	/** Format for showing the time when a log message is produced. */
	private static final MessageFormat logFormat = new MessageFormat("{0,date,HH:mm:ss} {1}: {2}");
	private static final ClassLoader classLoader = Skin.class.getClassLoader();
	
	/** Maps color keys to actual colors. */
	private static final Map colors = new HashMap();
	
	/** Maps font keys to actual uniform Java fonts. */
	private static final Map fonts = new HashMap();
	
	// Read in customization data
	static {
		// logFormat and the colors and fonts maps are declared above this block, so they already
		// exist when it fills the maps or logs.
		Properties props = new Properties();
		
		try {
			InputStream skinFile = classLoader.getResourceAsStream("skin.properties");
			props.load(skinFile);
			skinFile.close();
			
			for (Iterator i = props.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry pair = (Map.Entry) i.next();
				
				String key = (String) pair.getKey();
				String value = (String) pair.getValue();
				
				// The prefix is cut off, so color.ToolTip.border is stored as ToolTip.border.
				if (key.startsWith("color.")) {
					Color color = defaultColor;
					
					// Values starting with 0x go to Color.decode, so 0xFF0000 is red. Other values
					// name a public static field of Color, such as black or RED, matched by exact
					// case.
					if (value.startsWith("0x")) {
						try {
							color = Color.decode(value);
						} catch (NumberFormatException ex) {
							logError("Cannot decode color " + key + "=" + value, ex);
						}
					} else {
						try {
							Field field = Color.class.getField(value);
							color = (Color) field.get(null);
						}
						catch (Exception ex) {
							logError("Cannot decode color " + key + "=" + value, ex);
						}
					}
					
					colors.put(key.substring(6), color);
				}
				else if (key.startsWith("font.")) {
					Font font = defaultFont;
					
					try {
						font = Font.decode(value);
					} catch (Exception ex) {
						logError("Cannot decode font " + key + "=" + value, ex);
					}
					
					fonts.put(key.substring(5), font);
				}
			}
		} catch (IOException ex) {
			// The maps then stay empty, and getColor and getFont return null for every key.
			logError("Failed to read skin property file", ex);
		}
		
		try {
			// Where this look and feel is unavailable, the exception is logged and the current
			// look and feel stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			logError("Setting the look and feel failed", ex);
		}
		
		// Tooltip look and feel settings
		UIManager.put("ToolTip.background", new ColorUIResource(getColor("ToolTip.background")));
		// Like the line above, this reads the colors map, so both must stay after the property
		// loop.
		UIManager.put("ToolTip.border", BorderFactory.createLineBorder(getColor("ToolTip.border")));
	}
	
	private Skin() {}
	
	/**
	 * Create a new image by overlaying one image with another.
	 * The overlay image is centered on the background image.
	 * The background is transparent.
	 */
	public static BufferedImage overlay(BufferedImage bg, BufferedImage overlay) {
		// The new image takes the size of the background image
		int w1 = bg.getWidth();
		int h1 = bg.getHeight();
		int w2 = overlay.getWidth();
		int h2 = overlay.getHeight();
		
		// Create the new overlay image
		BufferedImage image = new BufferedImage(w1, h1, BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		
		// If the two images are of different sizes, center one to the other
		int x = (w1 - w2) / 2;
		int y = (h1 - h2) / 2;
		
		// The background is drawn first so the overlay lands on top. A 40x30 background under a
		// 20x20 overlay gives offsets 10,5. A larger overlay gets negative offsets and is clipped.
		g.drawImage(bg, 0, 0, null);
		g.drawImage(overlay, x, y,  null);
		
		g.dispose();
		
		return image;
	}
	
	/**
	 * Make image translucent.
	 */
	public static BufferedImage translucent(BufferedImage image) {
		return withAlpha(image, 0.5f);
	}
	
	/**
	 * Scales every pixel's alpha by alpha. The value must lie in 0 to 1, or AlphaComposite throws.
	 */
	public static BufferedImage withAlpha(BufferedImage image, float alpha) {
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		
		return result;
	}
	
	/**
	 * Get an icon from the tool's resources.
	 * The icon can be used in GUI components.
	 */
	public static Icon loadIcon(String name) {

		BufferedImage icon = loadImage(name);
		if (icon != null) {
			return new ImageIcon(icon);
		} else {
			return null;
		}
	}
	
	/**
	 * Names resolve under images/ on the class path. Returns null when the resource is absent or
	 * no ImageIO reader accepts it. A read error is logged and also gives null.
	 */
	public static BufferedImage loadImage(String name) {
		BufferedImage icon = null;
		URL url = classLoader.getResource("images/" + name);
		
		try {
			if (url != null) icon = ImageIO.read(url);
		} catch (IOException e) {
			logError("Cannot create image: " + name, e);
		}
		
		return icon;
	}
	
	/**
	 * Returns a color with the given customization key.
	 */
	public static Color getColor(String key) {
		// Keys are given without the color. prefix. An unknown key gives null.
		return (Color) colors.get(key);
	}
	
	/**
	 * Return a font with the given customization key.
	 */
	public static Font getFont(String key) {
		return (Font) fonts.get(key);
	}
	
	/**
	 * Convert a color to an HTML hex representation.
	 */
	public static String colorToHex(Color color) {
		// Always seven characters, #rrggbb in lower case with alpha dropped. For example,
		// Color(255, 8, 0) gives #ff0800.
		final char[] buf = new char[7];
		int index = 0;
		
		buf[index++] = '#';
		
		String hex = Integer.toHexString(color.getRed());
		if (hex.length() == 1) {
			buf[index++] = '0';
			buf[index++] = hex.charAt(0);
		} else {
			buf[index++] = hex.charAt(0);
			buf[index++] = hex.charAt(1);
		}

		hex = Integer.toHexString(color.getGreen());
		if (hex.length() == 1) {
			buf[index++] = '0';
			buf[index++] = hex.charAt(0);
		} else {
			buf[index++] = hex.charAt(0);
			buf[index++] = hex.charAt(1);
		}

		hex = Integer.toHexString(color.getBlue());
		if (hex.length() == 1) {
			buf[index++] = '0';
			buf[index++] = hex.charAt(0);
		} else {
			buf[index++] = hex.charAt(0);
			buf[index++] = hex.charAt(1);
		}
		
		return String.valueOf(buf);
	}
	
	private static SpringLayout.Constraints getCellConstraints(int row, int col, Container parent, int cols) {
		// Components are taken in row-major order, so with 3 columns, row 2 column 1 is component
		// 7. The parent needs at least rows times cols components.
		return ((SpringLayout) parent.getLayout()).getConstraints(parent.getComponent(row * cols + col));
	}
	
	public static void makeCompactGrid(Container parent,
			int rows, int cols,
			int initialX, int initialY,
			int xPad, int yPad) {
		
		SpringLayout layout;
    	
		try {
    		// A parent with another layout gets a message on standard error and is left unchanged.
    		layout = (SpringLayout) parent.getLayout();
		} catch (ClassCastException exc) {
    		System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
    		return;
		}
    	
		// Align all cells in each column and make them the same width.
		Spring x = Spring.constant(initialX);
		
		// Each column is as wide as its widest cell and starts after the previous column plus
		// xPad. Widths 50 and 30 with initialX 5 and xPad 4 put the columns at 5 and 59.
		for (int c = 0; c < cols; c++) {
    		Spring width = Spring.constant(0);
    		
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, getCellConstraints(r, c, parent, cols).getWidth());
			}
			
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = getCellConstraints(r, c, parent, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		
		// Align all cells in each row and make them the same height.
		Spring y = Spring.constant(initialY);
		
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, getCellConstraints(r, c, parent, cols).getHeight());
			}
			
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = getCellConstraints(r, c, parent, cols);
				constraints.setY(y);
				constraints.setHeight(height);
			}

			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		
		// Set the parent's size.
		SpringLayout.Constraints parentCons = layout.getConstraints(parent);
		// The parent's edges include the trailing padding, so the example above gives an east edge
		// at 93.
		parentCons.setConstraint(SpringLayout.SOUTH, y);
		parentCons.setConstraint(SpringLayout.EAST, x);
    }
    
    private static String stackTraceToString(Exception e) {
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	e.printStackTrace(pw);
    	
    	pw.close();
    	try {
			sw.close();
		} catch (IOException e1) {
			e.printStackTrace();
		}
    	
    	return sw.toString();
    }
    
	/**
	 * Log error message along with the stack trace of the given exception.
	 * @param message Informative message from the client
	 * @param e Exception that caused the message to be logged
	 */
	public static void logError(String message, Exception e) {
		// The full stack trace is added only in debug mode.
		log("SEVERE", message + ". " + e.getMessage());
		if (RuntimeInfo.getInstance().isDebugEnabled()) {
			log("SEVERE", stackTraceToString(e));
		}
	}
	
	/**
	 * Log informative message to the standard error stream.
	 */
	public static void logInfo(String message) {
		log("INFO", message);
	}
	
	private static void log(String loggerName, String message) {
		Object[] args = {
			new Date(System.currentTimeMillis()),
			loggerName,
			message
		};
		
		System.err.println(logFormat.format(args));
	}
}
