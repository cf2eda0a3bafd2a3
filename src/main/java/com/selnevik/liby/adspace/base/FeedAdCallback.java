/*
 * Feed listener plus a separate hook for the network's own error code and message, apart from
 * onError.
 */
package com.selnevik.liby.adspace.base;

import com.selnevik.liby.adspace.feeds.MltFeedAdListener;

/**
 * 信息流广告实例的回调：广告平台原始错误
 */
public interface FeedAdCallback extends MltFeedAdListener {
    void onOriginalError(int errorCode, String msg);
}
