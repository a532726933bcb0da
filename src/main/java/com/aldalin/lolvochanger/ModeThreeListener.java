/*
 * Mouse listener for the mode-three label. A click highlights that label, clears the highlight on
 * the mode-one, mode-two and advanced labels, then has the window apply mode three.
 */
package com.aldalin.lolvochanger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class ModeThreeListener implements MouseListener {
	
	private MainWindow owner;
	
	ModeThreeListener(MainWindow owner) 
	{
		this.owner = owner;
	}
    @Override
    public final void mouseClicked(MouseEvent e) {
    	
    	owner.modeThreeLabel.highlighted = true;
        owner.modeOneLabel.highlighted = false;
        owner.advancedLabel.highlighted = false;
        owner.modeTwoLabel.highlighted = false;
    	
    	// The flags are set first, so the window already holds the new highlight state when
    	// applyModeThree runs.
    	owner.applyModeThree();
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
