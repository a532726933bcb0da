/*
 * Runnable that writes the given text, without adding any markup, to the locale swapper's status
 * label when run.
 */
package com.aldalin.lolvochanger;

final class StatusTextUpdater implements Runnable {

    private String text;
    private LocaleSwapper owner;

    StatusTextUpdater(LocaleSwapper owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        owner.statusLabel.setText(text);
    }
}
