/*
 * Gson model of the ad configuration: one list per ad space kind, each entry a sid with its data
 * sources, and the BK kinds add thresholds. Gson binds fields to JSON keys by name through
 * reflection, so renaming a field changes which key fills it, and a list whose key is absent stays
 * null.
 */
package com.selnevik.liby.config.bean;

import java.util.List;

/**
 * 广告配置，JSON 字段名即属性名
 */
public class AdsCfgBean {
    private String tpl;
    private List<BBean> b;
    private List<ChpBean> chp;
    private List<KpBean> kp;
    private List<XxlBean> xxl;
    private List<DrwBean> drw;
    private List<NavBean> nav;
    private List<RedBean> red;
    private List<FlvBean> flv;
    private List<BkkpBean> bkkp;
    private List<BkchpBean> bkchp;
    private List<BkbBean> bkb;

    public String getTpl() {
        return tpl;
    }

    public List<BBean> getB() {
        return b;
    }

    public List<ChpBean> getChp() {
        return chp;
    }

    public List<KpBean> getKp() {
        return kp;
    }

    public List<XxlBean> getXxl() {
        return xxl;
    }

    public List<DrwBean> getDrw() {
        return drw;
    }

    public List<NavBean> getNav() {
        return nav;
    }

    public List<RedBean> getRed() {
        return red;
    }

    public List<FlvBean> getFlv() {
        return flv;
    }

    public List<BkkpBean> getBkkp() {
        return bkkp;
    }

    public List<BkchpBean> getBkchp() {
        return bkchp;
    }

    public List<BkbBean> getBkb() {
        return bkb;
    }

    /**
     * 一个广告位：sid 与其数据源
     */
    public static class SpaceBean {
        /**
         * Primitive fields such as this one stay 0 when their key is missing.
         */
        private int sid;
        private List<DataBean> data;

        public int getSid() {
            return sid;
        }

        public List<DataBean> getData() {
            return data;
        }
    }

    /**
     * BK 广告位：voc 视频次数门槛，bkc 每日次数上限，prop 概率(1-100)
     */
    public static class BkSpaceBean extends SpaceBean {
        private int voc;
        private int bkc;
        private int prop;

        public int getVoc() {
            return voc;
        }

        public int getBkc() {
            return bkc;
        }

        public int getProp() {
            return prop;
        }
    }

    /**
     * These per-kind subclasses add no fields; they only name each list's element type so Gson
     * builds the matching class.
     */
    public static class BBean extends SpaceBean {
    }

    public static class ChpBean extends SpaceBean {
    }

    public static class KpBean extends SpaceBean {
    }

    public static class XxlBean extends SpaceBean {
    }

    public static class DrwBean extends SpaceBean {
    }

    public static class NavBean extends SpaceBean {
    }

    public static class RedBean extends SpaceBean {
    }

    public static class FlvBean extends SpaceBean {
    }

    /**
     * Only BkkpBean and BkchpBean carry voc, bkc and prop; BkbBean extends SpaceBean, so Gson
     * skips those keys in a bkb entry.
     */
    public static class BkkpBean extends BkSpaceBean {
    }

    public static class BkchpBean extends BkSpaceBean {
    }

    public static class BkbBean extends SpaceBean {
    }

    /**
     * 数据源：adv 广告平台，n 剩余展示次数
     */
    public static class DataBean {
        /**
         * Platform code; SdkInitializer throws for any value that is not in AdvRegistry's order.
         */
        private int adv;
        private int accid;
        private String appid;
        private String ssid;
        private String cpssid;
        /**
         * Remaining show count, parsed as 0 when absent; setN lets callers change it after
         * parsing.
         */
        private int n;
        private String error;

        public int getAdv() {
            return adv;
        }

        public int getAccid() {
            return accid;
        }

        public String getAppid() {
            return appid;
        }

        public String getSsid() {
            return ssid;
        }

        public String getCpssid() {
            return cpssid;
        }

        public int getN() {
            return n;
        }

        public void setN(int n) {
            this.n = n;
        }

        public String getError() {
            return error;
        }

        /**
         * n and error are the only fields with setters, so they are the only values a DataBean
         * changes after parsing.
         */
        public void setError(String error) {
            this.error = error;
        }
    }
}
