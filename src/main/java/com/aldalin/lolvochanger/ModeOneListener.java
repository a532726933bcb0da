/*
 * Mouse listener for the mode-one label. A click highlights that label, clears the highlight on
 * the mode-two, mode-three and advanced labels, then has the window apply mode one.
 */
package com.aldalin.lolvochanger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class ModeOneListener implements MouseListener {
	
	private MainWindow owner;
	
	ModeOneListener(MainWindow owner) 
	{
		this.owner = owner;
	}
    @Override
    public final void mouseClicked(MouseEvent e) {
    	
    	owner.modeOneLabel.highlighted = true;
        owner.modeTwoLabel.highlighted = false;
        owner.advancedLabel.highlighted = false;
        owner.modeThreeLabel.highlighted = false;
    	
    	// The flags are set first, so the window already holds the new highlight state when
    	// applyModeOne runs.
    	owner.applyModeOne();
    }

	@Override
	public final void mousePressed(MouseEvent e) {}

	@Override
	public final void mouseReleased(MouseEvent e) {}

	@Override
	public final void mouseEntered(MouseEvent e) {}

	@Override
	public final void mouseExited(MouseEvent e) {}
}
