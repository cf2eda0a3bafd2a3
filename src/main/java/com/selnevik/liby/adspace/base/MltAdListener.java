/*
 * Root listener type; AdLoader requires its listener to extend it so loadAd can report failures.
 */
package com.selnevik.liby.adspace.base;

/**
 * 所有广告监听的基础：加载失败
 */
public interface MltAdListener {
    void onError(int errorCode, String errorMsg);
}
