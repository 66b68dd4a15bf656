/*
 * Builds the operations screen as a transparent panel with a title bar above an OperationsPanel
 * that is given the owning window. Showing it points the shared help context at the operations
 * help, and onHide always returns true.
 */
package com.mibevan.management.consumer;

import com.mibevan.management.consumer.ui.OperationsPanel;
import com.mibevan.management.consumer.ui.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OperationsView extends JPanel implements FSMView {

	private static final long serialVersionUID = 1L;
    JLabel titleLabel = null;
    JPanel titlePanel = null;

    Window owner = null;
    
	/**
	 * owner must be stored before AddTitlePanel runs, because the operations panel is built from
	 * it in that call.
	 */
	public OperationsView(Window owner) {
		this.owner = owner;
		this.setOpaque(false);
		setLayout(new BorderLayout());
        AddTitlePanel();
	}

	private void AddTitlePanel() {
        setLayout(new BorderLayout());

        titlePanel = new TitlePanel(Resources.get().getString("operations"));
        add(titlePanel, BorderLayout.NORTH);

        // The width comes from getMaximumSize while the view is still being constructed.
        add(new OperationsPanel(owner, getMaximumSize().width), BorderLayout.CENTER);
	}


	@Override
	public boolean onHide() {
		return true;
	}

	@Override
	public void onShow() {
		HelpResources.helpContext = HelpResources.OPERATIONS_HELP;
	}	
}
