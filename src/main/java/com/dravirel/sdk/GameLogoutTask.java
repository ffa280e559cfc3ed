/*
 * Runnable that clears the game-logout flag 3 s after it was set.
 */
package com.dravirel.sdk;

class GameLogoutTask implements Runnable {
    final SDK sdk;

    GameLogoutTask(SDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        this.sdk.gameLogout = false;
    }
}
