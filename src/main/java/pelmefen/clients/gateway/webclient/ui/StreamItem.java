/*
 * Contract for a stream view that can be started, paused, stopped and relabelled, backed by a
 * source stream.
 */
package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.streams.Stream;

public interface StreamItem
{
	void pause();

	void start();

	void stop();

	Stream getSource();

	void refreshLanguage();
}
