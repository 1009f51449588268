package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listens for the enter key being pressed. If it is pressed, it simulates
 * clicking the login button.
 */
final class EnterKeyListener extends KeyAdapter {

    EnterKeyListener(LoginPanel owner) {
        this.owner = owner;
    }

    /**
     * Enter on the username field, the password field or the button runs the login button's action
     * listeners just like a click.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            owner.loginButton.doClick();
    }

    private LoginPanel owner;
}
