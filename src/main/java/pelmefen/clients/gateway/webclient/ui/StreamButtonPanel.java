/*
 * A transparent horizontal strip of maximize, restore and close buttons for a stream view, with
 * two modes. In normal mode maximize and close are visible; in maximized mode only restore is. The
 * constructor sets the tooltips and starts in normal mode.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.skin.ButtonFactory;
import pelmefen.clients.gateway.webclient.skin.Localizer;

public final class StreamButtonPanel extends JPanel
{
	/**
	 * Shared by all three buttons so the icons sit flush, with no padding.
	 */
	private static final Insets noMargin = new Insets(0, 0, 0, 0);

	public AbstractButton closeButton;
	public AbstractButton maximizeButton;
	public AbstractButton restoreButton;

	public StreamButtonPanel()
	{
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// createButton adds each button to the panel as it is made, so the order on screen is
		// maximize, restore, close.
		maximizeButton = this.createButton("menu_stream_max.png");
		restoreButton = this.createButton("menu_stream_restore.png");
		closeButton = this.createButton("menu_stream_close.png");

		this.updateTooltips();
		this.showNormalState();
	}

	/**
	 * Each call reads the strings from Localizer again, so calling it after a language change
	 * picks up the new text.
	 */
	public final void updateTooltips()
	{
		maximizeButton.setToolTipText(Localizer.getString("StreamPanel_Maximize"));
		restoreButton.setToolTipText(Localizer.getString("StreamPanel_Restore"));
		closeButton.setToolTipText(Localizer.getString("StreamPanel_Close"));
	}

	public final void showNormalState()
	{
		maximizeButton.setVisible(true);
		restoreButton.setVisible(false);
		closeButton.setVisible(true);
	}

	public final void showMaximizedState()
	{
		maximizeButton.setVisible(false);
		restoreButton.setVisible(true);
		closeButton.setVisible(false);
	}

	private JButton createButton(String id)
	{
		JButton button = ButtonFactory.createButton(id, 2);
		button.setMargin(noMargin);
		add(button);
		return button;
	}
}
