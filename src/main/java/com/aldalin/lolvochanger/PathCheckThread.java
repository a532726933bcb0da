/*
 * Checks the owner's path field off the event dispatch thread, calling proceed when skipCheck is
 * set or LocaleSwapper.isLeagueDir accepts the path, which is then stored in
 * LocaleSwapper.gamePath; otherwise nothing happens.
 */
package com.aldalin.lolvochanger;

/**
 * Thread to check path
 *
 */
final class PathCheckThread extends Thread {

    /**
     * Context
     */
    private PathCheckContext holder;

    PathCheckThread(PathCheckContext handle) {
        holder = handle;
    }

    @Override
    public final void run() {
        if (holder.owner.skipCheck) {
            holder.owner.proceed();
        } else {
            if (LocaleSwapper.isLeagueDir(holder.owner.pathField.getText())) {
                LocaleSwapper.gamePath = holder.owner.pathField.getText();
                holder.owner.proceed();
            }
        }
    }
}
