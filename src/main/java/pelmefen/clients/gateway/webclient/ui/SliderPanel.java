/*
 * A panel that can sit inside a Swing menu as a MenuElement. It holds the min icon, a track slider
 * and the max icon, stacked top to bottom. Slider changes go straight to the supplied
 * ChangeListener; the PTZ zoom and iris listeners are such listeners, and they switch on the
 * values 1, 0 and -1.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.skin.Skin;
import pelmefen.clients.gateway.webclient.skin.TrackSlider;

final class SliderPanel extends JPanel implements MenuElement
{
  public SliderPanel(String aMinIcon, String aMaxIcon, String aMinTooltip, String aMaxTooltip, ChangeListener aListener)
  {
    JPanel panel = new JPanel(new BorderLayout());
    JLabel minLabel = new JLabel(Skin.loadIcon(aMinIcon));
    minLabel.setToolTipText(aMinTooltip);
    JLabel maxLabel = new JLabel(Skin.loadIcon(aMaxIcon));
    maxLabel.setToolTipText(aMaxTooltip);
    // The slider is built from 0 and the value set 1, 0, -1, which are the three cases the PTZ
    // slider listeners handle.
    TrackSlider slider = new TrackSlider(0, new int[] { 1,0,-1 }); 
    slider.addChangeListener(aListener);
    panel.add(minLabel, BorderLayout.NORTH);
    panel.add(slider, BorderLayout.CENTER);
    panel.add(maxLabel, BorderLayout.SOUTH);
    add(panel);
  }

  /**
   * These MenuElement callbacks do nothing, so menu selection and keyboard navigation have no
   * effect on this panel. Mouse input still reaches the slider through normal component event
   * dispatch.
   */
  public final void processMouseEvent(MouseEvent e, MenuElement[] path, MenuSelectionManager manager) { }

  public final void processKeyEvent(KeyEvent e, MenuElement[] path, MenuSelectionManager manager) { }

  public final void menuSelectionChanged(boolean isIncluded) { }

  /**
   * An empty array makes the panel a leaf in menu navigation.
   */
  public final MenuElement[] getSubElements()
  {
    return new MenuElement[0];
  }

  public final Component getComponent()
  {
    return this;
  }
}
