/*
 * Action listener that calls the owner window's refresh method for every action event; the event
 * itself is not used.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
	
	private MainWindow owner;
	
	RefreshListener(MainWindow owner) 
	{
		this.owner = owner;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
    	
    	owner.refresh();
    
    }
}
