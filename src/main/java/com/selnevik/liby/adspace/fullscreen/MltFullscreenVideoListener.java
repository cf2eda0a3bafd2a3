/*
 * Marker subtype of the show, click and close listener for full-screen video ads; it adds no
 * methods.
 */
package com.selnevik.liby.adspace.fullscreen;

import com.selnevik.liby.adspace.base.SelneVikListener;

public interface MltFullscreenVideoListener extends SelneVikListener {
}
