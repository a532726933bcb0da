package com.aldalin.lolvochanger;

/**
 * The window whose path a PathCheckThread checks before it proceeds.
 */
final class PathCheckContext {

    /**
     * Final, so the check thread sees it set once the context is constructed.
     */
    final MainWindow owner;

    PathCheckContext(MainWindow owner) {
        this.owner = owner;
    }
}
