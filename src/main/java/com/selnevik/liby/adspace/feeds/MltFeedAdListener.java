/*
 * Callbacks a feed ad sends: loaded with the ad object, exposure, click and close, plus onError
 * from the base.
 */
package com.selnevik.liby.adspace.feeds;

import com.selnevik.liby.adspace.base.MltAdListener;

public interface MltFeedAdListener extends MltAdListener {
    void onFeedAdLoad(MltFeedAd ad);

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
