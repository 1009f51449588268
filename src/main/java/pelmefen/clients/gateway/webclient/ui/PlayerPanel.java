/*
 * Stream grid for recorded-video playback. It owns one playback group, created by the controller
 * and shared by every stream panel it creates, and it docks PlayerControls at the bottom. Control
 * listeners send button and slider actions to the group. This panel keeps the play toggle in step
 * with the group's state, with streams being added and removed, and with session notifications. It
 * also holds the time-search popup, which TimeSearchListener creates lazily, and closes it on
 * profile, language or stream changes.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.event.ContainerEvent;

import javax.swing.JPanel;

import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.session.UserSession;
import pelmefen.clients.gateway.streams.StreamGroup;
import pelmefen.clients.gateway.streams.StreamGroupListener;
import pelmefen.clients.gateway.streams.StreamingState;
import pelmefen.clients.gateway.streams.VideoStream;

@SuppressWarnings("serial")
public final class PlayerPanel extends StreamGridPanel implements StreamGroupListener {

	PlayerControls controls = new PlayerControls();
	TimeSearchPanel timePopup;

	public PlayerPanel(StreamClientController controller) {
		super(controller, null, controller.createPlaybackGroup());
		add(controls, BorderLayout.SOUTH);
		playbackGroup.addListener(this);

		controls.speedSlider.addChangeListener(new SpeedSliderListener(this));
		controls.playButton.addActionListener(new PlayButtonListener(this));
		controls.prevFrameButton.addActionListener(new PreviousFrameListener(this));
		controls.nextFrameButton.addActionListener(new NextFrameListener(this));
		controls.timeSearchButton.addActionListener(new TimeSearchListener(this));
	}

	@Override
	public final void componentAdded(final ContainerEvent e) {
		super.componentAdded(e);
		// Any added stream makes playback possible, so the play toggle is enabled.
		controls.playButton.setEnabled(true);
	}

	@Override
	public final void componentRemoved(final ContainerEvent e) {
		super.componentRemoved(e);
		// When a removal leaves the group idle, the toggle is cleared and disabled and playback is
		// stopped.
		if (playbackGroup.isIdle()) {
			controls.playButton.setSelected(false);
			controls.playButton.setEnabled(false);
			playbackGroup.stop();
		}
	}

	@Override
	public final boolean canShow(final Camera camera) {
		// Accepts a camera only if it supports playback, the grid is below the controller's
		// playback stream limit, and the camera is not already shown.
		return camera.supportsPlayback() && getStreamCount() < controller.getMaxPlaybackStreams() && !containsStream(camera);
	}

	@Override
	public final void pauseAll() {
		playbackGroup.stop();
	}

	@Override
	public final void onUserNotification(final UserSession session, final SourceHolder source) {
		super.onUserNotification(session, source);
		switch (source.getType()) {
		case ProfileReceived:
			disposePopup();
			if (controls != null) {
				controls.playButton.setSelected(false);
			}
			break;
		case LanguageHasChanged:
			disposePopup();
			controls.updateTooltips();
			break;
		default:
			break;
		}
	}

	@Override
	public final void clearStreams() {
		super.clearStreams();
		disposePopup();
	}

	@Override
	public final void onGroupChanged(final StreamGroup grp) {
		// Keeps the toggle consistent when playback stops on its own.
		if (StreamingState.StreamingStopped == grp.getState()) {
			controls.playButton.setSelected(false);
		}
	}

	@Override
	protected final StreamPanel createItem(final VideoStream stream) {
		return new ImageExportPanel(this, stream, playbackGroup);
	}

	@Override
	protected final JPanel getContentPanel() {
		final JPanel contents = new JPanel(new BorderLayout());
		// Moves the shared controls into the returned panel; restoreContentPanel puts them back.
		contents.add(itemsPanel, BorderLayout.CENTER);
		contents.add(controls, BorderLayout.SOUTH);
		return contents;
	}

	@Override
	protected final void restoreContentPanel() {
		add(itemsPanel, BorderLayout.CENTER);
		add(controls, BorderLayout.SOUTH);
	}

	private void disposePopup() {
		if (timePopup != null) {
			timePopup.closeDialog();
			timePopup = null;
		}
	}

}
