/*
 * Recording indicator states; only Start and Stop change StreamPanel's status icon.
 */
package pelmefen.clients.gateway.webclient.ui;

public enum RecordingState
{
  Start,
  Stop,
  Unknown,
  Hidden
}
