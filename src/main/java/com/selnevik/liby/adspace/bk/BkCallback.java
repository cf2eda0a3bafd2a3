package com.selnevik.liby.adspace.bk;

/**
 * 需要展示 BK 开屏时回调其广告位 sid
 */
public interface BkCallback {
    void onBkAd(int sid);
}
