/*
 * Profile browser: a combo box of profile names above a scrolling tree of the selected profile's
 * entities. It registers with the controller for session and event notifications. It rebuilds the
 * tree model when a profile arrives, refreshes the names when a name list arrives, and repaints on
 * any command event. Selecting a name calls the controller through ProfileSelectionListener. The
 * tree's renderer and transfer handler read the view given to setView to decide about cameras, so
 * the view needs to be set before cameras are shown.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;

import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.events.EventListener;
import pelmefen.clients.gateway.messages.CommandRequest;
import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.session.UserListener;
import pelmefen.clients.gateway.session.UserSession;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;

@SuppressWarnings("serial")
public final class ProfileTreePanel extends JPanel implements UserListener, EventListener {

	/**
	 * Skin colors and icons shared with ProfileTree and its renderer.
	 */
	final static Color treeBackgroundColor = Skin.getColor("ProfileTreeBackground");
	private final static Color lineColor = Skin.getColor("ProfileTreeLineColor");
	private final static Color hashColor = Skin.getColor("ProfileTreeHashColor");
	final static Color nonSelectedBackgroundColor = Skin.getColor("ProfileTreeNonSelectedBackground");
	final static Color selectedBackgroundColor = Skin.getColor("ProfileTreeSelectedBackground");
	final static Color selectedBorderColor = Skin.getColor("ProfileTreeSelectedBorder");
	final static Color selectedTextColor = Skin.getColor("ProfileTreeSelectedText");
	final static Color nonSelectedTextColor = Skin.getColor("ProfileTreeNonSelectedText");
	final static Color disabledTextColor = Skin.getColor("ProfileTreeDisabledText");

	final static Icon siteIcon = Skin.loadIcon("site_1.png");

	final static Icon folderOpenIcon = Skin.loadIcon("folderOpened.png"); 
	final static Icon folderClosedIcon = Skin.loadIcon("folderClosed.png");

	/**
	 * Maps status keys to localized labels and is refilled when the language changes.
	 */
	private Properties translations;

	/**
	 * Set by ProfileTree's constructor, not here.
	 */
	Font boldFont;
	Font baseFont;

	JScrollPane scrollPane;

	private ActionListener selectionListener;

	JComboBox profileSelector;
	JTree tree;
	StreamClientController controller;
	StreamGridPanel view;

	static {
		// These go into the global UIManager defaults, so they affect trees created after this
		// class loads.
		UIManager.put("Tree.line", lineColor);
		UIManager.put("Tree.hash", hashColor);
	}

	public ProfileTreePanel(final StreamClientController controller) {
		this.controller = controller;
		this.controller.registerEventListener(this);
		this.controller.registerStateListener(this);
		
		profileSelector = new ProfileSelector(this);
		selectionListener = new ProfileSelectionListener(this);
		profileSelector.addActionListener(selectionListener);

		translations = new Properties();
		loadStatusLabels();
		tree = new ProfileTree(this);
		
		setLayout(new BorderLayout());
		scrollPane = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(profileSelector, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		// Fixes the preferred width at 200 pixels; the height is the current height, which is zero
		// before any layout.
		setPreferredSize(new Dimension(200, getHeight()));
		
		// Initial fill with preserve false, so the first name is selected and loaded through the
		// listener.
		updateProfiles(this.controller.getSession(), false);
	}

	public final void setView(final StreamGridPanel view) {
		this.view = view;
	}

	@Override
	public final void onEvent(final CommandRequest cmd) {
		revalidate();
		repaint();
	}

	@Override
	public final void onUserNotification(final UserSession session, final SourceHolder sourceHolder) {

		switch (sourceHolder.getType()) {

		case ProfileReceived:
				tree.setModel(new SiteTreeModel(session.getProfile()));
			break;
			
		case ProfileNamesReceived:
			updateProfiles(session, sourceHolder.isReload());
			break;

		case LanguageHasChanged:
			loadStatusLabels();
			break;

		default:
			break;
		}
		// Every notification, handled or not, revalidates and repaints so the tree redraws with
		// current colors and text.
		revalidate();
		repaint();
	}

	@Override
	public final void onLogonResult(final UserSession session, final ItemHolder holder) {
		// NOP
	}

	@Override
	public final void onResult(final PresetHolder arg) {
		// NOP
	}

	private void updateProfiles(final UserSession session, final boolean preserve) {
		
		final List<String> profiles = session.getProfiles();
		
		// The model is replaced as a whole; an empty list leaves the combo empty with nothing
		// selected.
		profileSelector.setModel(new DefaultComboBoxModel<>(profiles.toArray(new String[profiles.size()])));

		final Site currProfile = session.getProfile();
		final String currentName = (null == currProfile) ? null : currProfile.getDisplayName();
		// Example: on a reload where the current profile B is still listed, B stays selected
		// without firing the listener and the session reloads it. On the first fill, or when B has
		// disappeared, the first name is selected instead.
		if (!preserve || null == currentName || !profiles.contains(currentName)) {
			
			if (profiles.size() > 0 ) {
				profileSelector.setSelectedIndex(0);  // This triggers ProfileSelectionListener
			}
			
		} else {
			
			// Avoid calling profile selection listener as a result of selecting the item here
			profileSelector.removeActionListener(selectionListener);
			profileSelector.setSelectedItem(currentName);
			profileSelector.addActionListener(selectionListener);
			// Reloads the current profile directly, since the listener was bypassed.
			session.reloadProfile();
			
		}		
	}

	private void loadStatusLabels()
	{
		translations.put("Disconnected",Localizer.getString("DeviceStatus_Disconnected"));
		translations.put("NoSignal",Localizer.getString("DeviceStatus_NoSignal"));
		translations.put("NotConfigured",Localizer.getString("DeviceStatus_NotConfigured"));
		translations.put("OK",Localizer.getString("DeviceStatus_OK"));
		translations.put("Off",Localizer.getString("DeviceStatus_Off"));
		translations.put("On",Localizer.getString("DeviceStatus_On"));
		translations.put("Unknown", Localizer.getString("DeviceStatus_Unknown"));
	}
}
