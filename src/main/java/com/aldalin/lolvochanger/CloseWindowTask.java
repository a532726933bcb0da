/*
 * Runnable that hides the progress dialog of the MainWindow passed to its constructor.
 */
package com.aldalin.lolvochanger;

final class CloseWindowTask implements Runnable {
	private MainWindow frame;
	
	CloseWindowTask(MainWindow frame) {
		this.frame = frame;
	}
	
	@Override
	public final void run() {
		frame.progressDialog.setVisible(false);
	}
}
