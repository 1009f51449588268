package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;

/**
 * Panel in which the login form is placed.
 */
public final class LoginPanel extends JPanel {

	/**
	 * A null status leaves the status label empty. The flag adds a warning line above the
	 * controls.
	 */
	public LoginPanel(String status, boolean requiredJavaVersionNotFound) {

		// make the panel large
		setDoubleBuffered(true);
		setPreferredSize(new Dimension(500, 250));
		setBackground(backgroundColor);

		// set up the background glass
		topLeftImage = Skin.loadImage("login_top_left.png");
		// Any image may be null; paintComponent skips null images and treats their width as 0.
		topMiddleImage = Skin.loadImage("login_top_middle.png");
		topRightImage = Skin.loadImage("login_top_right.png");
		bottomLeftImage = Skin.loadImage("login_bottom_left.png");
		bottomMiddleImage = Skin.loadImage("login_bottom_middle.png");
		bottomRightImage = Skin.loadImage("login_bottom_right.png");

		// a panel in which the login controls are placed
		JPanel controlPanel = new RoundedPanel(this, new SpringLayout());

		// set up the fields
		JLabel usernameLabel = new JLabel(
				Localizer.getString("LoginPanel_Username"));
		usernameLabel.setForeground(labelColor);
		JLabel passwordLabel = new JLabel(
				Localizer.getString("LoginPanel_Password"));
		passwordLabel.setForeground(labelColor);
		JLabel statusLabel = new JLabel(
				Localizer.getString("LoginPanel_Status"));
		statusLabel.setForeground(labelColor);

		this.usernameField = new JTextField(20);

		this.passwordField = new JPasswordField(20);
		this.statusLabel = new JLabel();
		this.statusLabel.setForeground(labelColor);
		// Must follow creation of statusLabel, which setStatus writes to.
		setStatus(status);

		loginButton = new JButton(
				Localizer.getString("LoginPanel_LoginToApp"));

		usernameField.setBackground(fieldColor);
		passwordField.setBackground(fieldColor);

		// listen for enter presses
		EnterKeyListener enterListener = new EnterKeyListener(this);
		// Registered on the button too, so Enter works while it has focus.
		loginButton.addKeyListener(enterListener);
		usernameField.addKeyListener(enterListener);
		passwordField.addKeyListener(enterListener);

		// fill up the top of the panel
		controlPanel.add(usernameLabel);
		controlPanel.add(usernameField);

		controlPanel.add(passwordLabel);
		controlPanel.add(passwordField);

		// set up a glue in the last column to push the status
		// field to the column to pull it back in line with
		// its labels
		controlPanel.add(Box.createGlue());
		// Keeps the login button right-aligned in the second column instead of stretched.
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.setOpaque(false);
		bottomPanel.add(loginButton, BorderLayout.EAST);
		controlPanel.add(bottomPanel);

		// the status bar at the bottom of the controls
		controlPanel.add(statusLabel);
		controlPanel.add(this.statusLabel);

		// The eight children added above fill 4 rows of 2 columns in order: username, password,
		// glue and button, status.
		Skin.makeCompactGrid(controlPanel, 4, 2, 8, 8, 6, 6);

		// this panel is a container in which to organize the
		// controls and the warning label if required
		setLayout(null);

		// With the null layout, setBounds places this panel by hand. It is the only child.
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
		contentPanel.add(controlPanel, BorderLayout.CENTER);

		// give a message if the required java version was not
		// found
		if (requiredJavaVersionNotFound) {

			JLabel javaVersionWarningLabel = new JLabel(
					"<html><font color=red>This application requires Java Runtime version 1.6 or higher</font></html>");
			javaVersionWarningLabel.setBorder(BorderFactory.createEmptyBorder(
					6, 6, 6, 6));
			contentPanel.add(javaVersionWarningLabel, BorderLayout.NORTH);

		}

		add(contentPanel);
	}

	/**
	 * Repositions the content whenever this panel is laid out or resized. With height 250 and
	 * content height 100, y = 93.75 - 50 = 43. Width 500 and content 300 give x = 100.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {

		super.setBounds(x, y, width, height);

		// find out how much room we need for the content panel
		Dimension contentSize = contentPanel.getPreferredSize();

		// center the panel horizontally, and put it 3/8's
		// of the way down vertically
		int verticalLocation = (int) (getSize().height * 0.375 - contentSize.height / 2);

		// don't let the content of the panel overflow the top of the control
		if (verticalLocation < 0)
			verticalLocation = 0;

		contentPanel.setBounds(getSize().width / 2 - contentSize.width / 2,
				verticalLocation, contentSize.width, contentSize.height);
	}

	public String getUsername() {
		return usernameField.getText();
	}
	
	public String getPassword() {
		// The char array from JPasswordField is copied into a String.
		return new String(passwordField.getPassword());
	}

	public void setStatus(String status) {

		// The text is wrapped in html tags, so the label renders it as HTML. A null status keeps
		// the previous text.
		if (status != null)
			statusLabel.setText(MessageFormat.format("<html>{0}</html>", status));
		
		// layout the updated status label if necessary
		revalidate();
		// Needed because the panel may already be on screen when the status changes.
		repaint();
	}

	// IMPLEMENTATION FROM JPanel ********************/

	public void paintComponent(Graphics g) {

		super.paintComponent(g);

		int selfWidth = getWidth();
		int selfHeight = getHeight();

		int width, height;

		// render the top of the background
		width = (topLeftImage != null ? topLeftImage.getWidth(null) : 0);
		// Corners are drawn at natural size and the middle image stretches over the rest. Width
		// 500 with corners of 20 and 20 gives a middle 460 wide, which is skipped if zero or
		// negative.
		int rightWidth = (topRightImage != null ? topRightImage.getWidth(null)
				: 0);
		int middleWidth = selfWidth - width - rightWidth;

		if (topLeftImage != null)
			g.drawImage(topLeftImage, 0, 0, width, topLeftImage.getHeight(null),
					null);
		if (topRightImage != null)
			g.drawImage(topRightImage, selfWidth - rightWidth, 0, rightWidth,
					topRightImage.getHeight(null), null);
		if (topMiddleImage != null && middleWidth > 0)
			g.drawImage(topMiddleImage, width, 0, middleWidth, topMiddleImage
					.getHeight(null), null);

		// render the bottom of the background
		width = (bottomLeftImage != null ? bottomLeftImage.getWidth(null) : 0);
		rightWidth = (bottomRightImage != null ? bottomRightImage.getWidth(null)
				: 0);

		middleWidth = selfWidth - width - rightWidth;

		if (bottomLeftImage != null)
			g.drawImage(bottomLeftImage, 0, selfHeight
					- bottomLeftImage.getHeight(null), width, bottomLeftImage
					.getHeight(null), null);
		if (bottomRightImage != null)
			g.drawImage(bottomRightImage, selfWidth - rightWidth, selfHeight
					- bottomRightImage.getHeight(null), rightWidth,
					bottomRightImage.getHeight(null), null);
		if (bottomMiddleImage != null && middleWidth > 0)
			g.drawImage(bottomMiddleImage, width, selfHeight
					- bottomMiddleImage.getHeight(null), middleWidth,
					bottomMiddleImage.getHeight(null), null);

	}

	public void setFieldsEnabled(boolean value) {

		loginButton.setEnabled(value);
		passwordField.setEnabled(value);
		usernameField.setEnabled(value);
		// Focus is requested even when the fields are being disabled.
		usernameField.requestFocusInWindow();
	}

	// IMPLEMENTATION DETAILS ***************/

	private JPanel contentPanel;

	private JTextField usernameField;
	private JPasswordField passwordField;
	private JLabel statusLabel;
	/**
	 * Read by EnterKeyListener to simulate a click.
	 */
	public JButton loginButton;

	private Image topLeftImage;
	private Image topMiddleImage;
	private Image topRightImage;
	
	private Image bottomLeftImage;
	private Image bottomMiddleImage;
	private Image bottomRightImage;

	// colors loaded from the skin
	final static Color controlPanelColor = Skin
			.getColor("LoginControlPanelBackground");
	/**
	 * Static, so the skin colors are read once when the class loads.
	 */
	private final static Color backgroundColor = Skin
			.getColor("LoginBackground");
	private final static Color labelColor = Skin
			.getColor("LoginLabelForeground");
	private final static Color fieldColor = Skin
			.getColor("LoginFieldBackground");
}
