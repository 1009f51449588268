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
    JPanel t = new JPanel(new BorderLayout());
    JLabel tUp = new JLabel(Skin.loadIcon(aMinIcon));
    tUp.setToolTipText(aMinTooltip);
    JLabel tDown = new JLabel(Skin.loadIcon(aMaxIcon));
    tDown.setToolTipText(aMaxTooltip);
    TrackSlider sldPan = new TrackSlider(0, new int[] { 1,0,-1 }); 
    sldPan.addChangeListener(aListener);
    t.add(tUp, BorderLayout.NORTH);
    t.add(sldPan, BorderLayout.CENTER);
    t.add(tDown, BorderLayout.SOUTH);
    add(t);
  }

  public final void processMouseEvent(MouseEvent e, MenuElement[] path, MenuSelectionManager manager) { }

  public final void processKeyEvent(KeyEvent e, MenuElement[] path, MenuSelectionManager manager) { }

  public final void menuSelectionChanged(boolean isIncluded) { }

  public final MenuElement[] getSubElements()
  {
    return new MenuElement[0];
  }

  public final Component getComponent()
  {
    return this;
  }
}
