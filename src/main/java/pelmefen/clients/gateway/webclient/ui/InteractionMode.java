/*
 * Three modes for mouse interaction on the video: none, move and area zoom.
 */
package pelmefen.clients.gateway.webclient.ui;

public enum InteractionMode
{
  NoAction,
  MoveAction,
  AreaZoomAction
}
