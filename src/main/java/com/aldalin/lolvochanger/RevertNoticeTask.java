/*
 * Runnable that shows "Changes reverted!" in the MainWindow's status label, then hides its
 * progress dialog.
 */
package com.aldalin.lolvochanger;

final class RevertNoticeTask implements Runnable {
	private MainWindow frame;
	
	RevertNoticeTask(MainWindow frame) {
		this.frame = frame;
	}
	
	@Override
	public final void run() {
		frame.statusLabel.setText("<html>Changes reverted!</html>");
		frame.progressDialog.setVisible(false);
	}
}
