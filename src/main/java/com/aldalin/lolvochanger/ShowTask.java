package com.aldalin.lolvochanger;

import java.awt.Component;

/**
 * Runnable that makes a dialog or a label visible; posted by the worker threads.
 */
final class ShowTask implements Runnable {

    private Component component;

    ShowTask(Component component) {
        this.component = component;
    }

    @Override
    public final void run() {
        // Touches Swing, so it has to run on the event thread. Callers post it with invokeLater.
        component.setVisible(true);
    }
}
