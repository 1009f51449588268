/*
 * Top-level panel that puts a profile sidebar beside a column holding the toolbar and a card area.
 * The card area switches between the realtime and playback panels. Toolbar tab listeners call
 * showPanel, which pauses the outgoing panel, starts the incoming one and points the sidebar at
 * it. Card area resizes restart a one-shot timer, so panels relayout only after resizing stops.
 * Language-change notifications from the controller refresh the toolbar labels.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.Timer;

import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.session.NotificationType;
import pelmefen.clients.gateway.session.UserListener;
import pelmefen.clients.gateway.session.UserSession;
import pelmefen.clients.gateway.webclient.skin.Skin;

/**
 * Main panel have the toolbar and main display 
 *
 */
public final class MainPanel extends JPanel implements UserListener {
    private StreamClientController controller;

    public Toolbar toolbar;

    private CardLayout cardLayout;
    private JPanel cardPanel;
    private ProfileTreePanel sidebar;
    private StreamGridPanel currentPanel;
    /**
     * Keys "Realtime" and "Playback" map to panels that are cast to Component for the card layout
     * and to StreamGridPanel everywhere else, so each value must be both.
     */
    Map panels;
    /**
     * Read by ResizeListener to restart the timer.
     */
    Timer resizeTimer;

    public MainPanel(StreamClientController controller) {
        super(new BorderLayout());

        this.controller = controller;
        // Registers this panel to receive onUserNotification, which handles language changes.
        this.controller.registerStateListener(this);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Skin.getColor("MainBackground"));

        this.sidebar = new ProfileTreePanel(this.controller);

        this.toolbar = new Toolbar();
        this.toolbar.realtimeTab.addActionListener(new RealtimeButtonListener(this));
        this.toolbar.playbackTab.addActionListener(new PlaybackButtonListener(this));
        this.toolbar.settingsButton.addActionListener(new MaximizeButtonListener(this.controller));
        
        panels = new HashMap();
        panels.put("Realtime", new MotionNodeFactory(this.controller));
        panels.put("Playback", new PlayerPanel(this.controller));
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add("Realtime", (Component)panels.get("Realtime"));
        cardPanel.add("Playback", (Component)panels.get("Playback"));
        // currentPanel is still null here, so nothing is paused and the realtime panel is started.
        // This matches the tab that Toolbar marks as selected.
        showPanel("Realtime");

        panel.add(this.toolbar);
        panel.add(cardPanel);

        JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, this.sidebar, panel);
        splitPanel.setOneTouchExpandable(true);
        splitPanel.setContinuousLayout(true);
        splitPanel.setDividerSize(12);
        this.add(splitPanel);
        
        // Bind the resize timer, that refreshes videos after all component movements have settled.
        this.resizeTimer = new Timer(1000, new RefreshTimerListener(this));
        // A one-shot timer that is restarted on every resize. Each resize pushes the relayout
        // another 1000 ms later, so RefreshTimerListener runs once, after the last resize.
        this.resizeTimer.setRepeats(false);
        this.resizeTimer.setCoalesce(true);
        this.cardPanel.addComponentListener(new ResizeListener(this));
    }

    /**
     * Clears the streams of all panels, hides the overlay and disposes the controller.
     */
    public final void shutdown() {
        // Clears the streams of every panel, not only the visible one, before the controller is
        // disposed.
        for (Iterator i = panels.values().iterator(); i.hasNext();)
            ((StreamGridPanel)i.next()).clearStreams();

        OverlayManager.getInstance().hideOverlay();
        this.controller.dispose();
    }

    /**
     * Relies on the constructor having set currentPanel through showPanel.
     */
    public final void pauseCurrent() {
        this.currentPanel.pauseAll();
    }

    public final void resumeCurrent() {
        this.currentPanel.startAll();
    }

    /**
     * Switches the displayed panel to the one registered under the given id.
     *
     * <p>
     * This is called when user switches tabs in toolbar.
     * </p>
     */
    void showPanel(String id) {
        // id must be a key in panels. Choosing the panel already shown does nothing, so repeated
        // tab clicks do not restart streams.
        if (this.currentPanel != this.panels.get(id)) {
            if (this.currentPanel != null)
                this.currentPanel.pauseAll();
            
            this.cardLayout.show(cardPanel, id);
            this.currentPanel = (StreamGridPanel)this.panels.get(id);
            this.currentPanel.startAll();
            // Keeps the sidebar pointed at the panel that is now visible.
            this.sidebar.setView(this.currentPanel);
            this.revalidate();
            this.repaint();
        }
    }

    /**
     * Listens to session notifications.
     *
     * <p>
     * Refreshes the toolbar labels when the language has changed.
     * </p>
     *
     * @param session User session that sent the notification
     * @param state Notification
     */
    @Override
    public final void onUserNotification(UserSession session, SourceHolder state) {
        
        // Other notification types are ignored.
        if (state.getType() == NotificationType.LanguageHasChanged) {
            toolbar.refreshLabels();
            this.revalidate();
            this.repaint();
        }
    }

    @Override
    public final void onLogonResult(UserSession session, ItemHolder result) {
    }

    @Override
    public final void onResult(PresetHolder result) {
    }

}
