/*
 * Show, click and close callbacks for an ad, which AdContext implements and forwards to the app.
 */
package com.selnevik.liby.adspace.base;

public interface SelneVikListener extends MltAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClosed();
}
