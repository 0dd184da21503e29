/*
 * A Swing action that, when fired, turns the event into a command through its host and runs it
 * with code 2.
 */
package app.render;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
    private final CommandHost host;

    CommandAction(CommandHost host, String name) {
        super(name);
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        host.run((byte) 2, host.toCommand(e));
    }
}
