/*
 * Mouse listener for the mode-two label. A click highlights that label, clears the highlight on
 * the mode-one, mode-three and advanced labels, then has the window apply mode two.
 */
package com.aldalin.lolvochanger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class ModeTwoListener implements MouseListener {
	
	private MainWindow owner;
	
	ModeTwoListener(MainWindow owner) 
	{
		this.owner = owner;
	}
    @Override
    public final void mouseClicked(MouseEvent e) {
    	
    	owner.modeOneLabel.highlighted = false;
        owner.modeTwoLabel.highlighted = true;
        owner.advancedLabel.highlighted = false;
        owner.modeThreeLabel.highlighted = false;
    	
    	// The flags are set first, so the window already holds the new highlight state when
    	// applyModeTwo runs.
    	owner.applyModeTwo();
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
