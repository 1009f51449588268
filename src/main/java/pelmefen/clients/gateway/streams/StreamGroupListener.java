package pelmefen.clients.gateway.streams;

/**
 Listener for stream group related events.
 */
public interface StreamGroupListener
{
	/**
	 Provides notification of a group change event.
	 */
	public void onGroupChanged (StreamGroup group);
}
