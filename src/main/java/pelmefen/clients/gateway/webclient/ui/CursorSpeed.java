/*
 * Pairs a cursor description with the PTZ speed it stands for; the constructor sets both fields.
 */
package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.ptz.PtzSpeed;

final class CursorSpeed
{
  public CursorSpeed(CursorInfo aCursor, PtzSpeed aSpeed)
  {
    cursor = aCursor;
    speed = aSpeed;
  }

  CursorInfo   cursor;
  PtzSpeed     speed;
}
