package pelmefen.clients.gateway.xml;

import java.util.StringTokenizer;

import pelmefen.clients.gateway.buffer.Size;
import pelmefen.clients.gateway.devices.DeviceState;
import pelmefen.clients.gateway.messages.RecordingInfo;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.streams.StreamGroup;
import pelmefen.clients.gateway.streams.VideoStream;

public final class StreamInfoHandler implements MessageHandler {

	public StreamInfoHandler() {
	}
	
	/**
	 * Inspects the received stream info to update the stream state and forward recording info
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		String gid = message.getAttribute("Gid");
		StreamGroup group;
		if ((group = context.getStreamManager().getGroup(gid)) != null) {
			// Find the concrete camera stream to modify
			String cid = message.getAttribute("Cid");
			VideoStream stream;
			if ((stream = (VideoStream) group.getStream(cid)) != null) {
				stream.setState(DeviceState.valueOf(message.getText()));
				// Notify recorded stream holder when attached
				if (message.getSource() != null) {
					// Parse the image format fields
					StringTokenizer resolutionInfo = new StringTokenizer(message.getAttribute("Resolution"), " x");
					String colorFormat = resolutionInfo.nextToken();
					int resolutionWidth = XmlUtils.parseIntOrDefault(resolutionInfo.nextToken(), -1);
					int resolutionHeight = XmlUtils.parseIntOrDefault(resolutionInfo.nextToken(), -1);
					// Split on 'x' only, so "320x240" gives 320 and 240.
					StringTokenizer sizeInfo = new StringTokenizer(message.getAttribute("Size"), "x");
					int frameWidth = XmlUtils.parseIntOrDefault(sizeInfo.nextToken(), -1);
					int frameHeight = XmlUtils.parseIntOrDefault(sizeInfo.nextToken(), -1);
					long time = message.getLongAttribute("Time", 0);
					int motion = message.getIntAttribute("Motion", 0);
					long fourcc = message.getLongAttribute("Fourcc", 0);
					Size frameSize = new Size(frameWidth, frameHeight);
					Size resolution = new Size(resolutionWidth, resolutionHeight);
					// Update the group start time
					group.setStartTime(time);
					// Route the video message to device notifier 
					stream.notifyFrameListeners(new RecordingInfo(message.getSource(), fourcc, 
							colorFormat, time, motion == 1, resolution, frameSize));
				}
			}
		}
	}
}
