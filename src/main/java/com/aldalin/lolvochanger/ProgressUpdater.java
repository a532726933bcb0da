package com.aldalin.lolvochanger;

/**
 * Carries one status text and progress value to the event thread for ChineseDataManager.
 */
final class ProgressUpdater implements Runnable{

    private ChineseDataManager owner;

    private String text;
    private int progress;

    ProgressUpdater(ChineseDataManager owner, String text, int progress) {
        this.owner = owner;
        this.text = text;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // only update the status label if a progress text was set
        if (!text.matches("") && text != null) {
            // The html wrapper lets the label wrap long text. statusLabel must be set before a
            // non-empty text is posted.
            owner.statusLabel.setText("<html>" + text + "</html>");
        }
        // the progress bar may not have been set
        if (owner.progressBar != null) {
            owner.progressBar.setValue(progress);
        }

    }

}
