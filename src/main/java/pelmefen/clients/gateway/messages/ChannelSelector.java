/*
 * Takes a channel number when constructed and exposes no members.
 */
package pelmefen.clients.gateway.messages;

public final class ChannelSelector {
	
	public ChannelSelector(int channel) {
		
	}
}
