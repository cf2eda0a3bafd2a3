package com.selnevik.liby.adspace.feeds;

import android.view.View;

/**
 * 信息流广告，由应用把 getAdView() 放进自己的布局
 */
public interface MltFeedAd {
    View getAdView();
}
