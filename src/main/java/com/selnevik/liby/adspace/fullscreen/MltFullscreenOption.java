package com.selnevik.liby.adspace.fullscreen;

/**
 * 全屏视频广告选项
 */
public class MltFullscreenOption {
}
