/*
 * Holds one ad response as plain Serializable data: a result string plus a list of ads. Each ad
 * carries display text, media URLs, sizes, a download file URL, and many lists of report URLs
 * grouped by event. Beyond accessors, an ad has two behaviours. genSaveFilePath derives the local
 * save path for fileurl through DownloadPathHelper and caches it on the instance.
 * isDownloadFileExits uses that path to decide whether a complete download is already on disk, by
 * comparing the file length with appsize. Checkpoint entries compare by their CheckPoint value, so
 * a list of them can be sorted by that number.
 */
package com.selnevik.liby.video.bean;

import android.text.TextUtils;

import com.selnevik.liby.video.download.DownloadPathHelper;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class JlVideoBean implements Serializable {
    private String res;
    private List<AdsBean> ads;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller editing it changes this bean; the
     * result is null until setAds is called.
     */
    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public static class AdsBean implements Serializable {
        private String image_url;
        private String icon_url;
        private String title;
        private String description;
        private int width;
        private int height;
        /**
         * isDownloadFileExits compares this directly with the saved file's length in bytes, so
         * that check passes only when this holds the exact byte count.
         */
        private int appsize;
        private int videosize;
        private String buttontext;
        private boolean isauto;
        private String renderhtml;
        private String landingurl;
        /**
         * Input to genSaveFilePath. Changing it after a non-empty path has been cached does not
         * change the cached path.
         */
        private String fileurl;
        private int expirationtime;
        private int videoduration;
        private String videourl;
        private int adOperationType;
        private int adMaterialType;
        private String deepLinkUrl;
        /**
         * Each Report list holds UrlBean entries, and its getter returns the stored list itself. A
         * list never set reads as null, so callers must handle null as well as empty.
         */
        private List<UrlBean> ReportVideoShowUrl;
        private List<UrlBean> ReportVideoClickUrl;
        private List<UrlBean> ReportVideoStartUrl;
        private List<UrlBean> ReportVideoCloseUrl;
        private List<UrlBean> ReportVideoSkipUrl;
        private List<UrlBean> ReportVideoEndUrl;
        private List<UrlBean> ReportLandingPageShowUrl;
        private List<UrlBean> ReportLandingPageClickUrl;
        private List<UrlBean> ReportDownBeginLoadUrl;
        private List<UrlBean> ReportDownloadCompleteUrl;
        private List<UrlBean> ReportInstallBeginLoadUrl;
        private List<UrlBean> ReportInstallCompleteUrl;
        private List<UrlBean> ReportVideoLoadSuccessUrl;
        private List<UrlBean> ReportVideoLoadErrorUrl;
        private List<UrlBean> ReportVideoMuteUrl;
        private List<UrlBean> ReportVideoUnMuteUrl;
        /**
         * Kept in the order it was set; compareTo on the element type defines the ascending
         * CheckPoint order used when it is sorted.
         */
        private List<VideoCheckPointListBean> VideoCheckPointList;

        /**
         * Being transient, it is skipped by Java serialization and is null in a deserialized copy;
         * genSaveFilePath then recomputes it on first use.
         */
        private transient String mApkFilePath;

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public int getVideoduration() {
            return videoduration;
        }

        public void setVideoduration(int videoduration) {
            this.videoduration = videoduration;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getAppsize() {
            return appsize;
        }

        public void setAppsize(int appsize) {
            this.appsize = appsize;
        }

        public int getVideosize() {
            return videosize;
        }

        public void setVideosize(int videosize) {
            this.videosize = videosize;
        }

        public String getButtontext() {
            return buttontext;
        }

        public void setButtontext(String buttontext) {
            this.buttontext = buttontext;
        }

        /**
         * Boolean getter named by prefixing is to the field name isauto, which gives isIsauto.
         */
        public boolean isIsauto() {
            return isauto;
        }

        public void setIsauto(boolean isauto) {
            this.isauto = isauto;
        }

        public String getRenderhtml() {
            return renderhtml;
        }

        public void setRenderhtml(String renderhtml) {
            this.renderhtml = renderhtml;
        }

        public String getLandingurl() {
            return landingurl;
        }

        public void setLandingurl(String landingurl) {
            this.landingurl = landingurl;
        }

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }

        public int getExpirationtime() {
            return expirationtime;
        }

        public void setExpirationtime(int expirationtime) {
            this.expirationtime = expirationtime;
        }

        /**
         * All Report getters and setters pass the list reference straight through, so sharing one
         * list between two ads links their contents.
         */
        public List<UrlBean> getReportVideoShowUrl() {
            return ReportVideoShowUrl;
        }

        public void setReportVideoShowUrl(List<UrlBean> ReportVideoShowUrl) {
            this.ReportVideoShowUrl = ReportVideoShowUrl;
        }

        public List<UrlBean> getReportVideoClickUrl() {
            return ReportVideoClickUrl;
        }

        public void setReportVideoClickUrl(List<UrlBean> ReportVideoClickUrl) {
            this.ReportVideoClickUrl = ReportVideoClickUrl;
        }

        public List<UrlBean> getReportVideoStartUrl() {
            return ReportVideoStartUrl;
        }

        public void setReportVideoStartUrl(List<UrlBean> ReportVideoStartUrl) {
            this.ReportVideoStartUrl = ReportVideoStartUrl;
        }

        public List<UrlBean> getReportVideoCloseUrl() {
            return ReportVideoCloseUrl;
        }

        public void setReportVideoCloseUrl(List<UrlBean> ReportVideoCloseUrl) {
            this.ReportVideoCloseUrl = ReportVideoCloseUrl;
        }

        public List<UrlBean> getReportVideoSkipUrl() {
            return ReportVideoSkipUrl;
        }

        public void setReportVideoSkipUrl(List<UrlBean> ReportVideoSkipUrl) {
            this.ReportVideoSkipUrl = ReportVideoSkipUrl;
        }

        public List<UrlBean> getReportVideoEndUrl() {
            return ReportVideoEndUrl;
        }

        public void setReportVideoEndUrl(List<UrlBean> ReportVideoEndUrl) {
            this.ReportVideoEndUrl = ReportVideoEndUrl;
        }

        public List<UrlBean> getReportLandingPageShowUrl() {
            return ReportLandingPageShowUrl;
        }

        public void setReportLandingPageShowUrl(List<UrlBean> ReportLandingPageShowUrl) {
            this.ReportLandingPageShowUrl = ReportLandingPageShowUrl;
        }

        public List<UrlBean> getReportLandingPageClickUrl() {
            return ReportLandingPageClickUrl;
        }

        public void setReportLandingPageClickUrl(List<UrlBean> ReportLandingPageClickUrl) {
            this.ReportLandingPageClickUrl = ReportLandingPageClickUrl;
        }

        public List<UrlBean> getReportDownBeginLoadUrl() {
            return ReportDownBeginLoadUrl;
        }

        public void setReportDownBeginLoadUrl(List<UrlBean> ReportDownBeginLoadUrl) {
            this.ReportDownBeginLoadUrl = ReportDownBeginLoadUrl;
        }

        public List<UrlBean> getReportDownloadCompleteUrl() {
            return ReportDownloadCompleteUrl;
        }

        public void setReportDownloadCompleteUrl(List<UrlBean> ReportDownloadCompleteUrl) {
            this.ReportDownloadCompleteUrl = ReportDownloadCompleteUrl;
        }

        public List<UrlBean> getReportInstallBeginLoadUrl() {
            return ReportInstallBeginLoadUrl;
        }

        public void setReportInstallBeginLoadUrl(List<UrlBean> ReportInstallBeginLoadUrl) {
            this.ReportInstallBeginLoadUrl = ReportInstallBeginLoadUrl;
        }

        public List<UrlBean> getReportInstallCompleteUrl() {
            return ReportInstallCompleteUrl;
        }

        public void setReportInstallCompleteUrl(List<UrlBean> ReportInstallCompleteUrl) {
            this.ReportInstallCompleteUrl = ReportInstallCompleteUrl;
        }

        public List<UrlBean> getReportVideoLoadSuccessUrl() {
            return ReportVideoLoadSuccessUrl;
        }

        public void setReportVideoLoadSuccessUrl(List<UrlBean> ReportVideoLoadSuccessUrl) {
            this.ReportVideoLoadSuccessUrl = ReportVideoLoadSuccessUrl;
        }

        public List<UrlBean> getReportVideoLoadErrorUrl() {
            return ReportVideoLoadErrorUrl;
        }

        public void setReportVideoLoadErrorUrl(List<UrlBean> ReportVideoLoadErrorUrl) {
            this.ReportVideoLoadErrorUrl = ReportVideoLoadErrorUrl;
        }

        public List<UrlBean> getReportVideoMuteUrl() {
            return ReportVideoMuteUrl;
        }

        public void setReportVideoMuteUrl(List<UrlBean> ReportVideoMuteUrl) {
            this.ReportVideoMuteUrl = ReportVideoMuteUrl;
        }

        public List<UrlBean> getReportVideoUnMuteUrl() {
            return ReportVideoUnMuteUrl;
        }

        public void setReportVideoUnMuteUrl(List<UrlBean> ReportVideoUnMuteUrl) {
            this.ReportVideoUnMuteUrl = ReportVideoUnMuteUrl;
        }

        /**
         * Returns the list in whatever order it was set. Callers that need ascending CheckPoint
         * order must sort it themselves using the element's natural ordering.
         */
        public List<VideoCheckPointListBean> getVideoCheckPointList() {
            return VideoCheckPointList;
        }

        public void setVideoCheckPointList(List<VideoCheckPointListBean> VideoCheckPointList) {
            this.VideoCheckPointList = VideoCheckPointList;
        }

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }

        public void setDeepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
        }

        public int getAdOperationType() {
            return adOperationType;
        }

        public void setAdOperationType(int adOperationType) {
            this.adOperationType = adOperationType;
        }

        public int getAdMaterialType() {
            return adMaterialType;
        }

        public void setAdMaterialType(int adMaterialType) {
            this.adMaterialType = adMaterialType;
        }

        /**
         * Resolves the path on first use and keeps the result only when it is non-empty; a null or
         * empty result is not cached, so each later call asks DownloadPathHelper again. Example:
         * the first call with fileurl set stores the resolved path, and a second call returns that
         * stored string without resolving again.
         */
        public String genSaveFilePath() {
            if (TextUtils.isEmpty(mApkFilePath)) {
                mApkFilePath = DownloadPathHelper.resolvePath(getFileurl());
            }
            return mApkFilePath;
        }

        /**
         * True only when a path resolves and the file there exists, is a regular file, and has
         * exactly appsize bytes. Example: appsize 2048 with a 2048-byte file gives true; a partial
         * 1000-byte file, or a directory at that path, gives false.
         */
        public boolean isDownloadFileExits() {
            String filepath = genSaveFilePath();
            if (!TextUtils.isEmpty(filepath)) {
                File file = new File(filepath);
                return file.exists() && file.isFile() && file.length() == getAppsize();
            }
            // An empty path means nothing was resolved, so no file lookup is attempted.
            return false;
        }

        /**
         * Natural order ascends by CheckPoint, so sorting a list of these with natural ordering
         * puts the smallest CheckPoint first.
         */
        public static class VideoCheckPointListBean implements Serializable, Comparable<VideoCheckPointListBean> {
            private float CheckPoint;
            /**
             * URLs attached to this checkpoint; null if never set, and the getter hands out the
             * stored list itself.
             */
            private List<UrlBean> Urls;

            public float getCheckPoint() {
                return CheckPoint;
            }

            public void setCheckPoint(float CheckPoint) {
                this.CheckPoint = CheckPoint;
            }

            public List<UrlBean> getUrls() {
                return Urls;
            }

            public void setUrls(List<UrlBean> Urls) {
                this.Urls = Urls;
            }

            @Override
            public int compareTo(VideoCheckPointListBean o) {
                if (this.CheckPoint < o.CheckPoint) {
                    return -1;
                } else if (this.CheckPoint > o.CheckPoint) {
                    return 1;
                }
                return 0;
            }
        }

        /**
         * Single-field holder for one URL; it is the element type of every report list and of each
         * checkpoint's URL list.
         */
        public static class UrlBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
