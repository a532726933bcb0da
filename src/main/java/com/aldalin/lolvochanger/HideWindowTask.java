/*
 * Runnable that, when run, hides the progress dialog of the given MainWindow.
 */
package com.aldalin.lolvochanger;

final class HideWindowTask implements Runnable {
	private MainWindow frame;
	
	HideWindowTask(MainWindow frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		frame.progressDialog.setVisible(false);
	}
}
