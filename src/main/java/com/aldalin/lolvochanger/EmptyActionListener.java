/*
 * Action listener that does not keep its owner argument and does nothing on any action event.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptyActionListener implements ActionListener {
	
	EmptyActionListener(MainWindow owner) 
	{
		
	}
	
    @Override
    public final void actionPerformed(ActionEvent e) {	
    	
    }
}
