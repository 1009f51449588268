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
		if ((group = context.getNotificationModule().getGroup(gid)) != null) {
			// Find the concrete camera stream to modify
			String cid = message.getAttribute("Cid");
			VideoStream stream;
			if ((stream = (VideoStream) group.getStream(cid)) != null) {
				stream.setState(DeviceState.valueOf(message.getText()));
				// Notify recorded stream holder when attached
				if (message.getSource() != null) {
					// Parse the image format fields
					StringTokenizer imageInfo = new StringTokenizer(message.getAttribute("Resolution"), " x");
					String colorFormat = imageInfo.nextToken();
					int bmpWidth = XmlUtils.parseIntOrDefault(imageInfo.nextToken(), -1);
					int bmpHeight = XmlUtils.parseIntOrDefault(imageInfo.nextToken(), -1);
					StringTokenizer bmpInfo = new StringTokenizer(message.getAttribute("Size"), "x");
					int videoWidth = XmlUtils.parseIntOrDefault(bmpInfo.nextToken(), -1);
					int videoHeight = XmlUtils.parseIntOrDefault(bmpInfo.nextToken(), -1);
					long startTime = message.getLongAttribute("Time", 0);
					int hasMotions = message.getIntAttribute("Motion", 0);
					long fourCc = message.getLongAttribute("Fourcc", 0);
					Size thumbd = new Size(videoWidth, videoHeight);
					Size image = new Size(bmpWidth, bmpHeight);
					// Update the group start time
					group.setStartTime(startTime);
					// Route the video message to device notifier 
					stream.notifyFrameListeners(new RecordingInfo(message.getSource(), fourCc, 
							colorFormat, startTime, hasMotions == 1, image, thumbd));
				}
			}
		}
	}
}
