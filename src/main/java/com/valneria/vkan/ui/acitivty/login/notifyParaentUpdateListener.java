package com.valneria.vkan.ui.acitivty.login;

/**
 * Told by the login and register pages when the user has signed in, so the page holding them can
 * update (the centre tab switches to the user's own page).
 */
public interface notifyParaentUpdateListener {
    void notifyUpdate();
}
