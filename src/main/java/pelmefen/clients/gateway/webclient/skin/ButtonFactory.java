package pelmefen.clients.gateway.webclient.skin;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

/**
 * Button factory.
 */
public final class ButtonFactory {

	/**
	 * Loaded once, on first use of this class, which also runs the Skin setup that reads
	 * skin.properties and sets the look and feel. A missing file leaves the field null.
	 */
	private static final BufferedImage roundButtonBigUp = Skin.loadImage("round_button_big_up.png");
    private static final BufferedImage roundButtonBigHighlight = Skin.loadImage("round_button_big_highlight.png");
    private static final BufferedImage roundButtonBigDisabled = Skin.loadImage("round_button_big_disabled.png");
    private static final BufferedImage roundButtonBigDown = Skin.loadImage("round_button_big_down.png");
    private static final BufferedImage roundButtonBigDownHighlight = Skin.loadImage("round_button_big_down_highlight.png");
    
    private static final BufferedImage roundButtonUp = Skin.loadImage("round_button_up.png");
    private static final BufferedImage roundButtonHighlight = Skin.loadImage("round_button_highlight.png");
    private static final BufferedImage roundButtonDisabled = Skin.loadImage("round_button_disabled.png");
    private static final BufferedImage roundButtonDown = Skin.loadImage("round_button_down.png");
    private static final BufferedImage roundButtonDownHighlight = Skin.loadImage("round_button_down_highlight.png");
    
	private static final BufferedImage buttonBigUp = Skin.loadImage("button_big_up.png");
    private static final BufferedImage buttonBigHighlight = Skin.loadImage("button_big_highlight.png");
    private static final BufferedImage buttonBigDisabled = Skin.loadImage("button_big_disabled.png");
    private static final BufferedImage buttonBigDown = Skin.loadImage("button_big_down.png");
    private static final BufferedImage buttonBigDownHighlight = Skin.loadImage("button_big_down_highlight.png");
    
    private static final BufferedImage buttonUp = Skin.loadImage("button_up.png");
    private static final BufferedImage buttonHighlight = Skin.loadImage("button_highlight.png");
    private static final BufferedImage buttonDisabled = Skin.loadImage("button_disabled.png");
    private static final BufferedImage buttonDown = Skin.loadImage("button_down.png");
    private static final BufferedImage buttonDownHighlight = Skin.loadImage("button_down_highlight.png");
    
    /**
     * Create a toggle button that depends on the selected button type.
	 * @param shape Button shape as named in the skin resources (a PNG image name)
	 * @return A JToggleButton image with the above shape and all button effects.
	 */
	public static JToggleButton createToggleButton(String shape, int type) {
		
		// Types 1 to 3 pick the big, round or big round images. Types 4 to 7 use the plain, big,
		// round and big round sets on a half-transparent button. Any other value, including 0,
		// gives the plain button. createButton uses the same numbering.
		switch (type) {
		case 1: // big button
			return createToggleButtonFromImages(shape,
					buttonBigUp, buttonBigHighlight, buttonBigDisabled,
					buttonBigDown, buttonBigDownHighlight);
			
		case 2: // round button
			return createToggleButtonFromImages(shape,
					roundButtonUp, roundButtonHighlight, roundButtonDisabled,
					roundButtonDown, roundButtonDownHighlight);
			
		case 3: // big round button
			return createToggleButtonFromImages(shape,
					roundButtonBigUp, roundButtonBigHighlight, roundButtonBigDisabled,
					roundButtonBigDown, roundButtonBigDownHighlight);
			
		case 4: // translucent button
			return createTranslucentToggleButton(shape,
					buttonUp, buttonHighlight, buttonDisabled,
					buttonDown, buttonDownHighlight);
			
		case 5: // translucent big button
			return createTranslucentToggleButton(shape,
					buttonBigUp, buttonBigHighlight, buttonBigDisabled,
					buttonBigDown, buttonBigDownHighlight);
			
		case 6: // translucent round button
			return createTranslucentToggleButton(shape,
					roundButtonUp, roundButtonHighlight, roundButtonDisabled,
					roundButtonDown, roundButtonDownHighlight);
		
		case 7: // translucent big round button
			return createTranslucentToggleButton(shape,
					roundButtonBigUp, roundButtonBigHighlight, roundButtonBigDisabled,
					roundButtonBigDown, roundButtonBigDownHighlight);
			
		default:
			return createToggleButtonFromImages(shape,
					buttonUp, buttonHighlight, buttonDisabled,
					buttonDown, buttonDownHighlight);
		}
	}
	
    /**
	 * Create a button .
	 * @param shape Button shape as named in the skin resources (a PNG image name)
	 * @return A JButton image with the above shape made to show all its button effects.
	 */
	public static JButton createButton(String shape, int type) {
		
		// Same type numbering as createToggleButton, but without the pressed-state images.
		switch (type) {
		case 1: // big button
			return createButtonFromImages(shape,
					buttonBigUp, buttonBigHighlight, buttonBigDisabled);
			
		case 2: // round button
			return createButtonFromImages(shape,
					roundButtonUp, roundButtonHighlight, roundButtonDisabled);
			
		case 3: // big round button
			return createButtonFromImages(shape,
					roundButtonBigUp, roundButtonBigHighlight, roundButtonBigDisabled);
			
		case 4: // translucent button
			return createTranslucentButton(shape,
					buttonUp, buttonHighlight, buttonDisabled);
			
		case 5: // translucent big button
			return createTranslucentButton(shape,
					buttonBigUp, buttonBigHighlight, buttonBigDisabled);
			
		case 6: // translucent round button
			return createTranslucentButton(shape,
					roundButtonUp, roundButtonHighlight, roundButtonDisabled);
		
		case 7: // translucent big round button
			return createTranslucentButton(shape,
					roundButtonBigUp, roundButtonBigHighlight, roundButtonBigDisabled);
			
		default:
			return createButtonFromImages(shape, buttonUp, buttonHighlight, buttonDisabled);
		}
	}
	
	private static JButton createButtonFromImages(String shape, BufferedImage up, BufferedImage highlight,
			BufferedImage disabled)
	{
		JButton button = new JButton();
		// A plain button has no selected state, so no down images are applied.
		applyButtonImages(button, shape, up, highlight, disabled, null, null);
		return button;
	}
	
	private static JToggleButton createToggleButtonFromImages(String shape, BufferedImage up, BufferedImage highlight,
			BufferedImage disabled, BufferedImage down, BufferedImage downHighlight)
	{
		JToggleButton button = new JToggleButton();
		applyButtonImages(button, shape, up, highlight, disabled, down, downHighlight);
		return button;
	}
	
	private static JButton createTranslucentButton(String shape, BufferedImage up, BufferedImage highlight,
			BufferedImage disabled)
	{
		TranslucentButton button = new TranslucentButton();
		// Not opaque, so Swing paints the parent behind it, and the half-alpha paint blends with
		// that rather than with an unrefreshed background.
		button.setOpaque(false);
		
		applyButtonImages(button, shape, up, highlight, disabled, null, null);
		return button;
	}
	
	private static JToggleButton createTranslucentToggleButton(String shape, BufferedImage up, BufferedImage highlight,
			BufferedImage disabled, BufferedImage down, BufferedImage downHighlight)
	{
		TranslucentToggleButton button = new TranslucentToggleButton();
		// Not opaque for the same reason as the translucent push button.
		button.setOpaque(false);
		
		applyButtonImages(button, shape, up, highlight, disabled, down, downHighlight);
		return button;
	}
	
	/**
	 * Applies the given button graphics to the given button.
	 * @param button A button that can be used in a container.
	 * @param shape Name of a shape image which must be in the image resources directory.
	 * @param up "Normal" button graphics
	 * @param highlight Highlighted graphics for when the mouse hovers over a button, for example
	 * @param disabled Disabled button graphics
	 * @param down Graphics for depressed buttons (only applicable for <code>JtoggleButton</code>s)
	 * @param downHighlight Graphics for highlighted depressed buttons
	 */
	private static void applyButtonImages(AbstractButton button, String shape, BufferedImage up,
			BufferedImage highlight, BufferedImage disabled, BufferedImage down, BufferedImage downHighlight)
	{
		// Only the composed icon is drawn: no border, fill or focus ring, and no gap or margin, so
		// the button is exactly the icon's size.
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setIconTextGap(0);
		button.setMargin(new Insets(0, 0, 0, 0));
		
		// The shape image is drawn centered on top of each state image.
		BufferedImage mask = Skin.loadImage(shape);
		
		Icon normalIcon = composeIcon(up, mask);
		// The size follows the up image, not the shape. A 40x40 up image with a 24x24 shape gives
		// a 40x40 button with the shape at offset 8,8.
		Dimension size = new Dimension(normalIcon.getIconWidth(), normalIcon.getIconHeight());
		
		// Minimum, maximum and preferred sizes are equal, so layout managers neither stretch nor
		// shrink the button.
		button.setMinimumSize(size);
		button.setMaximumSize(size);
		button.setPreferredSize(size);
		
		button.setIcon(normalIcon);
		button.setRolloverIcon(composeIcon(highlight, mask));
		button.setDisabledIcon(composeIcon(disabled, mask));
		
		// Null for plain buttons, which leaves their selected icons unset.
		if (down != null) {
			button.setSelectedIcon(composeIcon(down, mask));
		}
		
		if (downHighlight != null) {
			button.setRolloverSelectedIcon(composeIcon(downHighlight, mask));
		}
	}
	
	/**
	 * The result has the base image's size, with the other image centered over it.
	 */
	private static Icon composeIcon(BufferedImage imageBase, BufferedImage imageOver) {
		return new ImageIcon(Skin.overlay(imageBase, imageOver));
	}

	
    /**
	 * Create a transparent label with no border. The label size is
	 * determined by the size of the icon that is used as the label's
	 * only content.
	 * @param icon Name of an icon in the image resources directory
	 * @return A transparent label that contains an icon.
	 */
	public static JLabel createLabel(String icon) {
		return createSizedLabel(icon, null);
	}
	
	/**
	 * Create a transparent label of the given size with no border.
	 * In case the dimension is <code>null</code>, the size is
	 * determined by the size of the label's icon.
	 * @param icon Name of an icon in the image resources directory
	 * @return A transparent label that contains an icon.
	 */
	public static JLabel createSizedLabel(String icon, Dimension size) {
		JLabel label;
		
		Icon ico = Skin.loadIcon(icon);
		label = new JLabel(ico);
		if (size == null) {
			size = new Dimension(ico.getIconWidth(), ico.getIconHeight());
		}
		
		label.setMinimumSize(size);
		label.setMaximumSize(size);
		label.setPreferredSize(size);
		// Also sets the current size, which is what counts when the parent has no layout manager.
		label.setSize(size);
		label.setBorder(BorderFactory.createEmptyBorder());
		// Not opaque, so only the icon is painted and the parent shows around it.
		label.setOpaque(false);
		
		// Put text on top, center aligned
		label.setHorizontalTextPosition(JLabel.CENTER);
		label.setVerticalTextPosition(JLabel.CENTER);
		
		return label;
	}
}
