/*
 * Holds a cursor together with a PtzDirection target, both set by the constructor.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Cursor;

import pelmefen.clients.gateway.ptz.PtzDirection;

class CursorInfo {
	Cursor cursor;
	PtzDirection target;
	public CursorInfo(Cursor cursor, PtzDirection target) {
		this.cursor = cursor;
		this.target = target;
	}
}
