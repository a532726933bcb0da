/*
 * Mouse listener that copies the two option checkboxes into the window's optionOne and optionTwo
 * flags after each click. Both boxes are read on every click, so one instance can serve either
 * box. Option two's text field is enabled only while its box is checked.
 */
package com.aldalin.lolvochanger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class OptionMouseListener implements MouseListener {
		private MainWindow owner;
		
		OptionMouseListener(MainWindow owner) 
		{
			this.owner = owner;
		}
	    @Override
	    public final void mouseClicked(MouseEvent e) {
	    	
	    	if(owner.optionOneBox.isSelected()) {
	    	    owner.optionOne = true;
	    	}
	    	else {
	    		owner.optionOne = false;
	    	}
	    	
	    	if(owner.optionTwoBox.isSelected()) {
	    		owner.optionTwoField.setEnabled(true);
	    		owner.optionTwo = true;
	    	}
	    	else {
	    		owner.optionTwoField.setEnabled(false);
	    		owner.optionTwo = false;
	    	}
	    }

		@Override
		public final void mousePressed(MouseEvent e) {
			
		}

		@Override
		public final void mouseReleased(MouseEvent e) {}

		@Override
		public final void mouseEntered(MouseEvent e) {}

		@Override
		public final void mouseExited(MouseEvent e) {}
	}
