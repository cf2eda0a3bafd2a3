package com.selnevik.liby.adspace.base;

/**
 * 视频广告播放选项
 */
public class MltVideoOption {
}
