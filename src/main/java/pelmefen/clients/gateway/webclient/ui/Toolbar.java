/*
 * Builds the top toolbar: one row painted with a background image that holds the two mutually
 * exclusive view tabs, a logo, a settings button and a logoff button. MainPanel wires the public
 * tab and button fields to its listeners. refreshLabels fills the tab texts and tooltips from
 * Localizer, both at construction and again after each language change.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.skin.ButtonFactory;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;
import pelmefen.clients.gateway.webclient.skin.TabButton;

public final class Toolbar extends JPanel {
    private static final Color borderColor = Skin.getColor("MainBorder");

    private JPanel buttonRow;
    public JButton logoffButton;
    public JButton settingsButton;
    public TabButton playbackTab;
    public TabButton realtimeTab;
    private JLabel logoLabel;

    /**
     * Package-private so that ToolbarBackgroundPanel can draw it across the button row.
     */
    Image backgroundImage = null;
    
    public Toolbar() {
        backgroundImage = Skin.loadImage("toolbar_background.png");
        logoLabel = ButtonFactory.createLabel("toolbar_logo.png"); 

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(true);
        setBackground(borderColor);
        // The background image height fixes the toolbar height. Width may range from 0 to
        // Integer.MAX_VALUE, so a BoxLayout parent can stretch it across the full width.
        Dimension size = new Dimension(0, backgroundImage.getHeight(null));
        setMinimumSize(size);

        size = new Dimension(Integer.MAX_VALUE, backgroundImage.getHeight(null));
        setMaximumSize(size);
        setBorder(BorderFactory.createEmptyBorder());

        // The group allows only one tab to be selected, so one tab listener sees isSelected true
        // and the other sees false.
        ButtonGroup buttonGroup = new ButtonGroup();

        // Created with empty labels. refreshLabels at the end of the constructor sets the real
        // text, which rebuilds each tab's images and size.
        this.realtimeTab = new TabButton();
        this.playbackTab = new TabButton();
        buttonGroup.add(this.realtimeTab);
        buttonGroup.add(this.playbackTab);
        // Matches the realtime panel that MainPanel shows first.
        this.realtimeTab.setSelected(true);

        this.logoffButton = ButtonFactory.createButton("menu_logoff.png", 1);
        this.settingsButton = ButtonFactory.createButton("menu_settings.png", 1);

        this.buttonRow = new ToolbarBackgroundPanel(this);
        JPanel tabPanel = new JPanel(new BorderLayout());
        tabPanel.setOpaque(false);

        JPanel alignPanel = new JPanel();
        alignPanel.setOpaque(false);
        alignPanel.setLayout(new BoxLayout(alignPanel, BoxLayout.X_AXIS));
        alignPanel.add(this.realtimeTab);
        alignPanel.add(this.playbackTab);

        // Docking south lines the tabs up with the bottom edge of the row.
        tabPanel.add(alignPanel, BorderLayout.SOUTH);

        this.buttonRow.setLayout(new BoxLayout(this.buttonRow, BoxLayout.X_AXIS));
        this.buttonRow.setBackground(borderColor);
        this.buttonRow.setOpaque(false);
        // Tabs sit at the left and the glue pushes the logo and buttons to the right edge, with
        // small fixed gaps between them.
        this.buttonRow.add(Box.createHorizontalStrut(5));
        this.buttonRow.add(tabPanel);
        this.buttonRow.add(Box.createHorizontalGlue());
        this.buttonRow.add(logoLabel);
        this.buttonRow.add(Box.createHorizontalStrut(3));
        this.buttonRow.add(this.settingsButton);
        this.buttonRow.add(Box.createHorizontalStrut(3));
        this.buttonRow.add(this.logoffButton);
        this.buttonRow.add(Box.createHorizontalStrut(1));

        this.add(this.buttonRow);

        // Called last because it uses both tabs and both buttons, which must already exist.
        refreshLabels();
    }

    /**
     * Refreshes all text labels in the toolbar according to the current language.
     */
    public final void refreshLabels() {
        // TabButton.setText rebuilds the tab images and fixes the tab size to fit the new text.
        // When a key has no translation, Localizer falls back to the default text.
        this.realtimeTab.setText(Localizer.getString("VideoPanel_RealTimeViewTab"));
        this.playbackTab.setText(Localizer.getString("VideoPanel_PlaybackViewTab"));
        this.logoffButton.setToolTipText(Localizer.getString("VideoPanel_Logout"));
        this.settingsButton.setToolTipText(Localizer.getString("VideoPanel_Settings"));

        // A new label can change the tab width, so layout is updated before repainting.
        this.realtimeTab.revalidate();
        this.realtimeTab.repaint();

        this.playbackTab.revalidate();
        this.playbackTab.repaint();
    }

}
