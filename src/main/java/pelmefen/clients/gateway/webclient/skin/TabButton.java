package pelmefen.clients.gateway.webclient.skin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JToggleButton;

/**
 * Paints a title tab in the toolbar.
 */
public final class TabButton extends JToggleButton {

    /**
     * Label text color.
     */
    private static final Color textColor;
    
    static {
        textColor = Skin.getColor("TabButtonText");
    }

    /**
     * Tab image when it is currently selected.
     */
    private BufferedImage selectedImage;

    /**
     * Tab image when it is not selected.
     */
    private BufferedImage normalImage;

    /**
     * Constructs and initializes tab button.
     *
     * <p>Sets default parameters and loads tab images for
     * normal and selected stated.
     * </p>
     */
    public TabButton() {
        // Starts with an empty label. The caller sets the real text later through setText.
        this("");
    }

    /**
     * Constructs and initializes tab button.
     *
     * <p>Sets default parameters and loads tab images for
     * normal and selected stated.
     * </p>
     */
    private TabButton(String label) {
        // Border, fill and focus painting are turned off so that only the tab image shows.
        this.setBorderPainted(false);
        this.setContentAreaFilled(false);
        this.setFocusPainted(false);
        this.setIconTextGap(0);
        this.setMargin(new Insets(0, 0, 0, 0));

        this.setText(label);
    }

    /**
     * Sets new text label for tab.
     *
     * <p>Updates images and adjust new size for button.
     * </p>
     *
     * @param label New tab text label.
     */
    @Override
    public final void setText(String label) {
        // All three tab images are reloaded on every call to setText.
        Image tabStart = Skin.loadImage("tab_left.png"); 
        Image tabMiddle = Skin.loadImage("tab_middle.png");
        Image tabEnd = Skin.loadImage("tab_right.png");

        // getGraphics returns null while the button is not yet displayable.
        Graphics2D graphics = (Graphics2D)this.getGraphics();
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        Rectangle2D bounds = metrics.getStringBounds(label, graphics);

        int stringWidth = (int)bounds.getWidth();
        int stringHeight = (int)bounds.getHeight();
        // Width is left cap plus text plus right cap. For example, caps of 10 px each and 80 px of
        // text give 100 px.
        int imageWidth = tabStart.getWidth(null) + tabEnd.getWidth(null) + stringWidth;
        int imageHeight = tabMiddle.getHeight(null);

        this.selectedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g = this.selectedImage.createGraphics();

        g.drawImage(tabStart, 0, 0, null);
        // The middle piece is stretched to the width of the text.
        g.drawImage(tabMiddle, tabStart.getWidth(null), 0, stringWidth, imageHeight, null);
        g.drawImage(tabEnd, stringWidth + tabStart.getWidth(null), 0, null);

        g.setColor(textColor);
        g.setFont(this.getFont());
        // The baseline sits at (imageHeight + stringHeight) / 2. For example, a 24 px image with
        // 14 px text puts it at 19.
        g.drawString(label, tabStart.getWidth(null), (imageHeight + stringHeight) / 2);

        // The unselected look is the same image at 60% opacity.
        this.normalImage = Skin.withAlpha(this.selectedImage, 0.6f);

        // Minimum, maximum and preferred size are all the image size, so layouts cannot resize the
        // tab.
        Dimension size = new Dimension(imageWidth, imageHeight);

        this.setMinimumSize(size);
        this.setMaximumSize(size);
        this.setPreferredSize(size);
    }

    /**
     * Paints tab image.
     *
     * @param graphics Graphics context
     */
    @Override
    public final void paint(Graphics graphics) {
        // Skips the default border and children painting. Only the tab image is drawn.
        this.paintComponent(graphics);
    }

    /**
     * Paints currently selected tab image.
     *
     * @param graphics Graphics context
     */
    @Override
    public final void paintComponent(Graphics graphics) {
        graphics.drawImage(this.isSelected() ? this.selectedImage : this.normalImage, 0, 0, null);
    }

}
