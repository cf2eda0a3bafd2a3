package com.selnevik.liby.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mob.adsdk.BuildConfig;
import com.selnevik.common.utils.DeviceInfoUtils;
import com.selnevik.common.utils.HttpReporter;
import com.selnevik.common.utils.LogUtils;
import com.selnevik.common.utils.MessageHub;
import com.selnevik.common.utils.NetworkUtils;
import com.selnevik.common.utils.SpUtils;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.bk.BkActivity;
import com.selnevik.liby.adspace.bk.BkCallback;
import com.selnevik.liby.adspace.core.AdsCore;
import com.selnevik.liby.bus.AdsBus;
import com.selnevik.liby.config.bean.AdsCfgBean;
import com.selnevik.liby.config.json.AdsCfgJson;
import com.selnevik.liby.config.loader.AdsCfgLoader;
import com.selnevik.liby.oaid.helpers.DevicesIDsHelper;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 广告位配置管理
 */
public class AdsCfgManager implements MessageHub.MessageListener,AdsCfgLoader.LoadListener{
    /**
     * Application context taken in init. The config, counter and report methods all read it, so
     * init must run before any of them.
     */
    private Context appContext;
    /**
     * Volatile because init writes it on the caller's thread, while fetchOaidAndStart reads it on
     * the AdsCore executor and handleMessage reads it on MessageHub's handler thread.
     */
    private volatile String appId;
    /**
     * The config currently in use. It is replaced by onLoaded, loadLocalCfg and onFailed, and
     * stays null until one of them succeeds; until then the lookup methods return null.
     */
    private AdsCfgBean adsCfg;
    /**
     * A new loader is created for each request, with this manager as its LoadListener, so the
     * result comes back through onLoaded or onFailed.
     */
    private AdsCfgLoader cfgLoader;
    /**
     * Report URL template taken from getTpl() of the active config. buildReportUrl substitutes
     * placeholders such as __eventid__ into it, so it has to be set before the first event is
     * reported.
     */
    private String template;
    /**
     * Cached after the first lookup in requestAdsCfg and reused by later requests. reportUrlAsync
     * also sends it with each report.
     */
    private String userAgent;

    /**
     * Holder idiom: the JVM initialises InstanceHolder on the first call, and class initialisation
     * runs once under the JVM's own lock, so callers share one instance without explicit
     * synchronisation.
     */
    public static AdsCfgManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Built through the private-by-convention constructor during holder class initialisation.
         */
        final static AdsCfgManager INSTANCE = new AdsCfgManager();
    }

    /**
     * Filled lazily by buildReportUrl. While it is still empty, each report queries
     * DeviceInfoUtils again.
     */
    private String imei = "";

    /**
     * Switch key for getAdsSpaceCfg and reportAdsSpaceEvent; each constant selects one list in
     * adsCfg. BKKP, BKCHP and BKBANNER also drive checkDoBKAd, and getAdsSpaceCfg ignores the id
     * for them.
     */
    public enum MLT_ADSSPACE {
        BANNER,
        SPLASH,
        INTERSTITIAL,
        FEEDS,
        NATIV,
        REWARD,
        FULLSCREEN,
        DRAW,
        BKKP,
        BKCHP,
        BKBANNER;
    }

    /**
     * Startup order matters: AdsCore must be initialised before its executor is used, the
     * MessageHub listener must be registered before retries post messages, and refreshConfig runs
     * last on the caller's thread while the OAID fetch may still be in flight.
     */
    public void init(Context appContext, String aid) {
        // Keeping the application context rather than the passed one means a singleton that lives
        // for the whole process does not hold on to an Activity.
        this.appContext = appContext.getApplicationContext();//sure not null
        this.appId = aid;

        AdsCore.init(this.appContext);
        // Registration lets handleMessage receive the delayed messages 101 and 102 scheduled by
        // checkStartWgs and onFailed.
        MessageHub.getInstance().register(this);

        // The OAID lookup and the phone-permission check run on the executor, so init returns
        // without waiting for them.
        AdsCore.getExecutor().submit(() -> fetchOaidAndStart());

        // Optional debug switch: when storage permission is granted and a marker file exists under
        // the external storage root, LogUtils debug output is turned on. Any Throwable is
        // swallowed, so this probe cannot abort init.
        try {
            boolean hasPer = DeviceInfoUtils.hasPermission(this.appContext, DeviceInfoUtils.PERM_STORAGE);
            if (hasPer) {
                File root = Environment.getExternalStorageDirectory();
                if (root != null) {
                    // The marker file's relative path is kept Base64-encoded and decoded here at
                    // runtime.
                    String sp = new String(Base64.decode("Ly5wbGQ=", Base64.DEFAULT));
                    String path = root.getPath() + sp;
                    boolean isDBG = new File(path).exists();
                    if (isDBG) {
                        // setDb(true) is set before the log call below, so that startup line is
                        // the first one written in debug mode.
                        LogUtils.setDb(true);
                        LogUtils.d("mlttag", "id start : " + appId + " ver : " + BuildConfig.MLT_ADSDK_VERSION);
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // Chooses between the cached config and a network fetch. At this point oaid may still be
        // empty.
        refreshConfig();
    }

    /**
     * Backoff for the phone-permission retry. It grows 20, 40, 60; after the third retry has been
     * scheduled it is 80, which fails the <= 60 check, so an instance schedules at most three
     * retries, 20 s, 40 s and 60 s apart.
     */
    private int retryDelaySec = 20;
    /**
     * Advertiser ids queued for SDK init during the current tryInitSdks pass. Each pass clears it,
     * and initSdk removes an id whose init threw.
     */
    private final List<Integer> initedAdvIds = new ArrayList<>();
    /**
     * Reference order of advertiser ids. initSdkQueue treats a pass as complete once every id in
     * this list has been queued.
     */
    private final List<Integer> advOrder = AdvRegistry.getAdvOrder();

    /**
     * AdsBus is started only when the phone permission is held. Otherwise a delayed message 101
     * brings control back here through handleMessage, up to the limit set by retryDelaySec.
     */
    private void checkStartWgs(Context context, String appId) {
        try {
            LogUtils.d("mlttag", "checkStartWGS " + appId);
            boolean hasPer = DeviceInfoUtils.hasPermission(context, DeviceInfoUtils.PERM_PHONE);
            if (hasPer) {
                LogUtils.d("mlttag", "checkStartWGS ok");
                // Passes the oaid held at this moment, which is empty if neither OAID callback has
                // stored one yet.
                AdsBus.start(context, appId, getOaid());
            } else {
                // Registers the listener again so that message 101 reaches handleMessage.
                MessageHub.getInstance().register(this);
                if (retryDelaySec <= 60) {
                    LogUtils.d("mlttag", "checkStartWGS no per : " + retryDelaySec);
                    // Delay in milliseconds: for example 20 s becomes 20000 ms for the first
                    // retry.
                    MessageHub.getInstance().getHandler().sendEmptyMessageDelayed(101, retryDelaySec * 1000);
                    retryDelaySec += 20;
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Runs on MessageHub's handler thread. Message 101 repeats the permission check, message 102
     * repeats the config refresh that onFailed scheduled, and any other what value is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            checkStartWgs(appContext, appId);
        } else if (msg.what == 102) {
            refreshConfig();
        }
    }

    /**
     * Volatile because the OAID callbacks write it and URL builders on other threads read it. It
     * starts empty and is only overwritten with a non-empty value.
     */
    private volatile String oaid = "";

    /**
     * Final so subclasses cannot change what report URLs and AdsBus receive.
     */
    public final String getOaid() {
        return oaid;
    }

    // 当前时间/上一个保存时间 之间，是否处于同一天
    private boolean isSameDay(long nowTm, long preTm){
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared. Both dates are rendered in the default time zone, so "same day" means the
        // device's local calendar day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // With preTm of -1 (nothing stored yet) the date is in 1969 or 1970 depending on the zone,
        // which does not match a present-day date, so a first run counts as a new day.
        String nowDay = format.format(new Date(nowTm));
        String preDay = format.format(new Date(preTm));

        // Compares the formatted strings, e.g. "2023-05-01" against "2023-05-01" gives true; times
        // of day are ignored.
        return TextUtils.equals(nowDay, preDay);
    }

    /**
     * Decision table. On a new calendar day the counters are reset and a fetch is made. On the
     * same day within 6 hours the local copy is loaded. Otherwise a fetch is made. For example, a
     * fetch at 09:00 followed by a call at 14:00 gives 5 h and uses the local copy; a call at
     * 16:00 gives 7 h and fetches again; 23:00 then 00:30 crosses midnight, so it resets and
     * fetches even though only 1.5 h passed.
     */
    private void refreshConfig() {
        try {
            long now_tm = System.currentTimeMillis();
            // The -1L default marks "never fetched successfully"; onLoaded is the only place that
            // writes reqads_tm.
            long pre_tm = (Long) SpUtils.get(appContext, "reqads_tm", -1L);

            if (!isSameDay(now_tm, pre_tm)) {
                // Daily reset of the counters that checkDoBKAd compares against the getVoc and
                // getBkc limits.
                SpUtils.put(appContext, "vcads_cnt", 0);
                SpUtils.put(appContext, "vbkads_kpcnt", 0);
                SpUtils.put(appContext, "vbkads_chpbcnt", 0);

                requestAdsCfg();
            } else {
                // 同一天内6小时以内使用本地配置
                if((pre_tm != -1L) && ((now_tm - pre_tm) < 21600000L)){
                    loadLocalCfg();
                }else {
                    requestAdsCfg();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves a user agent, then starts the remote config request. Any exception, including from
     * URL encoding, is routed to onFailed so the stored fallback copy is still tried.
     */
    private void requestAdsCfg() {
        try {
            cfgLoader = new AdsCfgLoader(this);
            // Lookup order: the cached value, then AdsCore's value, then the platform default.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = AdsCore.getUserAgent();
            }
            if (TextUtils.isEmpty(userAgent)) {
                // WebSettings.getDefaultUserAgent exists from API 17 (JELLY_BEAN_MR1). Older
                // devices read it from a temporary WebView, which is destroyed right after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    userAgent = WebSettings.getDefaultUserAgent(appContext);
                } else {
                    WebView webView = new WebView(appContext);
                    userAgent = webView.getSettings().getUserAgentString();
                    webView.destroy();
                }
            }
            LogUtils.d("mlttag", "2 reqAdsCfg userAgentString=" + userAgent);

            String url = "https://config.example:8188/v1/s/inz";
            // The user agent is URL-encoded as UTF-8 so its spaces, slashes and semicolons travel
            // as one query value.
            String arg = "&useragent=" + URLEncoder.encode(userAgent, "utf-8");
            cfgLoader.execute(url, arg);
        } catch (Exception e) {
            // The exception text becomes the error message logged by onFailed.
            onFailed(e.toString());
        }
    }

    /**
     * Reads curads_cfg, the copy that reportAdsSpaceEvent rewrites, so decrements made earlier in
     * the day survive a reload. An empty value, an unparseable one, or one cached for a different
     * app id triggers a network fetch instead.
     */
    private void loadLocalCfg() {
        String val = (String) SpUtils.get(appContext, "curads_cfg", "");
        if (!TextUtils.isEmpty(val)) {
            // The previous adsCfg is handed to the parser as its second argument. A null result is
            // treated as a failed parse below.
            adsCfg = AdsCfgJson.parse(val, adsCfg);
            // Config stored under another app id is discarded and the counters are reset, so one
            // app's limits are not carried over to another.
            if (adsCfg == null || isAidChanged()) {
                SpUtils.put(appContext, "vcads_cnt", 0);
                SpUtils.put(appContext, "vbkads_kpcnt", 0);
                SpUtils.put(appContext, "vbkads_chpbcnt", 0);

                requestAdsCfg();
            } else {
                // The template must be refreshed before postInitSdks and before any report uses
                // it.
                template = adsCfg.getTpl();
                postInitSdks();
                LogUtils.d("mlttag", "loadLocalSaveCFG vale : " + adsCfg);
            }
        } else {
            requestAdsCfg();
        }
    }

    /**
     * On a non-null result the new config becomes active and is persisted. On a null result the
     * method falls back to the unmodified backup in ysads_cfg.
     */
    @Override
    public void onLoaded(AdsCfgBean adBean) {
        if (adBean != null) {
            LogUtils.d("mlttag", "loadAdInfoSeccess");
            // Set before postInitSdks, matching the order used in the other load paths.
            template = adBean.getTpl();
            adsCfg = adBean;
            postInitSdks();

            // Both keys get the same JSON. curads_cfg is later rewritten with decremented values
            // by reportAdsSpaceEvent, while ysads_cfg keeps the config as fetched for the fallback
            // paths.
            String newTmpJson = AdsCfgJson.toJson(adBean);
            SpUtils.put(appContext, "curads_cfg", newTmpJson);
            SpUtils.put(appContext, "ysads_cfg", newTmpJson);
            // This is the only write of reqads_tm, so the six-hour window in refreshConfig counts
            // from the last successful fetch, not from the last attempt.
            SpUtils.put(appContext, "reqads_tm", System.currentTimeMillis());   //记录上次成功请求广告配置的时间
            // Saved so isAidChanged can tell whether cached config belongs to the current app id.
            SpUtils.put(appContext, "reqads_aid", appId);
        } else {
            // If the backup is empty, nothing further happens here: adsCfg keeps its previous
            // value and no retry is scheduled.
            LogUtils.d("mlttag", "loadAdInfoSeccess adBean null, use old");
            String val = (String) SpUtils.get(appContext, "ysads_cfg", "");
            if (!TextUtils.isEmpty(val)) {
                adsCfg = AdsCfgJson.parse(val, adsCfg);
                // Same checks as loadLocalCfg: a parse failure or a different stored app id resets
                // the counters and fetches again.
                if (adsCfg == null || isAidChanged()) {
                    SpUtils.put(appContext, "vcads_cnt", 0);
                    SpUtils.put(appContext, "vbkads_kpcnt", 0);
                    SpUtils.put(appContext, "vbkads_chpbcnt", 0);

                    requestAdsCfg();
                } else {
                    template = adsCfg.getTpl();
                    postInitSdks();
                    LogUtils.d("mlttag", "loadAdInfoSeccess adBean null, use old ok");
                }
            }
        }
    }

    /**
     * Network failure path. The backup is parsed without the app-id check used on the other paths.
     * If it is missing or unparseable, message 102 is posted so refreshConfig runs again after
     * 30000 ms (30 s).
     */
    @Override
    public void onFailed(String errMsg) {
        LogUtils.d("mlttag", "loadAdInfoFailed errMsg : " + errMsg);

        String val = (String) SpUtils.get(appContext, "ysads_cfg", "");
        if (!TextUtils.isEmpty(val)) {
            adsCfg = AdsCfgJson.parse(val, adsCfg);
            // A failed parse still resets the counters before the retry is scheduled.
            if (adsCfg == null) {
                SpUtils.put(appContext, "vcads_cnt", 0);
                SpUtils.put(appContext, "vbkads_kpcnt", 0);
                SpUtils.put(appContext, "vbkads_chpbcnt", 0);

                // handleMessage maps 102 to refreshConfig. Because reqads_tm was not updated, that
                // refresh may fetch again or read curads_cfg, depending on the stored time.
                MessageHub.getInstance().getHandler().sendEmptyMessageDelayed(102, 30000L);
            } else {
                template = adsCfg.getTpl();
                postInitSdks();
                LogUtils.d("mlttag", "loadLocalSaveCFG vale : " + adsCfg);
            }
        } else {
            // With no backup at all, the only action is the 30 s retry.
            MessageHub.getInstance().getHandler().sendEmptyMessageDelayed(102, 30000L);
        }
    }

    /**
     * Builds a query string with no leading '?' or '&', starting at "ver=". Only dv and dm pass
     * through Uri.encode; the other values are appended as returned. The string has the shape
     * "ver=V&appid=A&imei=…&tm=1690000000000&oaid=" when oaid is still empty.
     */
    public String getCommonUrlParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("ver=").append(BuildConfig.MLT_ADSDK_VERSION);
        sb.append("&").append("appid=").append(appId);
        sb.append("&").append("imei=").append(DeviceInfoUtils.getImei(appContext));
        sb.append("&").append("imsi=").append(DeviceInfoUtils.getImsi(appContext));
        sb.append("&").append("mac=").append(DeviceInfoUtils.getMac(appContext));
        sb.append("&").append("adrid=").append(DeviceInfoUtils.getAndroidId(appContext));
        sb.append("&").append("opid=").append(DeviceInfoUtils.getOperatorId(appContext));
        sb.append("&").append("osv=").append(DeviceInfoUtils.getOsVersion());
        sb.append("&").append("dv=").append(Uri.encode(DeviceInfoUtils.getDeviceVersion()));
        sb.append("&").append("dm=").append(Uri.encode(DeviceInfoUtils.getDeviceModel()));
        sb.append("&").append("nt=").append(NetworkUtils.getNetworkType(appContext));
        // The current time in milliseconds at call time, so two calls produce different strings.
        sb.append("&").append("tm=").append(System.currentTimeMillis());
        sb.append("&").append("oaid=").append(oaid);

        LogUtils.d("mlttag", "post : getCommonUrlParam :  " + sb.toString());

        return sb.toString();
    }

    // BK类广告位返回第一条
    public List<AdsCfgBean.DataBean> getAdsSpaceCfg(MLT_ADSSPACE adsspaceE, int  id) {
        // Returns the data list of the first entry whose getSid() equals id. For BKKP, BKCHP and
        // BKBANNER it returns the first entry's data and id is not read. The result is null when
        // adsCfg is null, nothing matches, a list is empty, or any Throwable (for example a null
        // list from a getter) is caught.
        try {
            if (adsCfg != null) {
                // A null adsspaceE makes the switch throw, and the catch turns that into a null
                // result.
                switch (adsspaceE) {
                    case BANNER:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        // Scans in list order and returns on the first match, so a later entry
                        // with a duplicate sid is never returned.
                        for (AdsCfgBean.BBean b_ad : adsCfg.getB()) {
                            LogUtils.d("mlttag", "BANNER sid : " + b_ad.getSid());
                            if (b_ad.getSid() == id)
                            {
                                return b_ad.getData();
                            }
                        }
                        break;
                    case INTERSTITIAL:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.ChpBean chp_ad : adsCfg.getChp()) {
                            LogUtils.d("mlttag", "INTERSTITIAL sid : " + chp_ad.getSid());
                            if (chp_ad.getSid() == id)
                            {
                                return chp_ad.getData();
                            }
                        }

                        break;
                    case SPLASH:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.KpBean kp_ad : adsCfg.getKp()) {
                            LogUtils.d("mlttag", "SPLASH sid : " + kp_ad.getSid());
                            if (kp_ad.getSid() == id)
                            {
                                return kp_ad.getData();
                            }
                        }
                        break;
                    case FEEDS:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.XxlBean xxl_ad : adsCfg.getXxl()) {
                            LogUtils.d("mlttag", "FEEDS sid : " + xxl_ad.getSid());
                            if (xxl_ad.getSid() == id)
                            {
                                return xxl_ad.getData();
                            }
                        }
                        break;
                    case DRAW:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.DrwBean drw_ad : adsCfg.getDrw()) {
                            LogUtils.d("mlttag", "DRAW sid : " + drw_ad.getSid());
                            if (drw_ad.getSid() == id)
                            {
                                return drw_ad.getData();
                            }
                        }
                        break;
                    case NATIV:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.NavBean nav_ad : adsCfg.getNav()) {
                            LogUtils.d("mlttag", "NATIV sid : " + nav_ad.getSid());
                            if (nav_ad.getSid() == id)
                            {
                                return nav_ad.getData();
                            }
                        }

                        break;
                    case REWARD:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.RedBean red_ad : adsCfg.getRed()) {
                            LogUtils.d("mlttag", "REWARD sid : " + red_ad.getSid());
                            if (red_ad.getSid() == id)
                            {
                                return red_ad.getData();
                            }
                        }
                        break;
                    case FULLSCREEN:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.FlvBean flv_ad : adsCfg.getFlv()) {
                            LogUtils.d("mlttag", "FULLSCREEN sid : " + flv_ad.getSid());
                            if (flv_ad.getSid() == id)
                            {
                                return flv_ad.getData();
                            }
                        }
                        break;
                    // The loop body returns on its first pass, so this acts as "first element or
                    // fall through". An empty list reaches break and the method returns null.
                    case BKKP:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.BkkpBean bkkp : adsCfg.getBkkp()) {
                            LogUtils.d("mlttag", "BKKP sid : " + bkkp.getSid());
                            return bkkp.getData();
                        }
                        break;
                    case BKCHP:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.BkchpBean bkchp : adsCfg.getBkchp()) {
                            LogUtils.d("mlttag", "BKCHP sid : " + bkchp.getSid());
                            return bkchp.getData();
                        }
                        break;
                    case BKBANNER:
                        LogUtils.d("mlttag", "getAdsSpaceCfg space : " + adsspaceE);
                        for (AdsCfgBean.BkbBean bkb : adsCfg.getBkb()) {
                            LogUtils.d("mlttag", "BKBANNER sid : " + bkb.getSid());
                            return bkb.getData();
                        }
                        break;
                    // Every constant of MLT_ADSSPACE has its own case, so only a new constant
                    // would land here.
                    default:
                        break;
                }
            }
        } catch (Throwable ignored) {
        }

        // Also reached after a caught Throwable.
        return null;
    }

    /**
     * Null before any config has loaded; otherwise whatever getBkkp() holds, which may itself be
     * null or empty. The two methods below follow the same pattern for their lists.
     */
    public List<AdsCfgBean.BkkpBean> getBkkpBeans() {
        List<AdsCfgBean.BkkpBean> beans = null;
        if (adsCfg != null) {
            beans = adsCfg.getBkkp();
        }
        return beans;
    }

    public List<AdsCfgBean.BkchpBean> getBkchpBeans() {
        List<AdsCfgBean.BkchpBean> beans = null;
        if (adsCfg != null) {
            beans = adsCfg.getBkchp();
        }
        return beans;
    }

    public List<AdsCfgBean.BkbBean> getBkbBeans() {
        List<AdsCfgBean.BkbBean> beans = null;
        if (adsCfg != null) {
            beans = adsCfg.getBkb();
        }
        return beans;
    }

    /**
     * Runs once per call and ends by adding one to vcads_cnt. It reads vbkads_kpcnt and
     * vbkads_chpbcnt but does not write them. Only the first element of each BK list is
     * considered. Depending on the counters, a random roll and the API level, it either calls
     * callback.onBkAd with the BKKP sid, starts BkActivity with the BKCHP sid, or does nothing.
     */
    public void checkDoBKAd(final BkCallback callback) {
        try {
            LogUtils.d("mlttag", "red checkDoBKAd do");
            // vcads_cnt is the per-day count maintained at the end of this method. It starts at 0
            // after the reset in refreshConfig, so the first call sees 0.
            int videoC = (int) SpUtils.get(appContext, "vcads_cnt", 0);
            List<AdsCfgBean.BkkpBean> bkkpBeanList = getBkkpBeans();
            List<AdsCfgBean.BkchpBean> bkchpBeanList = getBkchpBeans();
            List<AdsCfgBean.BkbBean> bkbBeanList = getBkbBeans();

            // If no BKKP entry exists, control goes to the final else, which only considers BKCHP.
            if ((bkkpBeanList != null) && (bkkpBeanList.size() > 0)) {
                LogUtils.d("mlttag", "red checkDoBKAd do bkkp bkkpBeanList :" + bkkpBeanList + " bkkpBeanList.size :" + bkkpBeanList.size());
                AdsCfgBean.BkkpBean bkkpBean = bkkpBeanList.get(0);
                LogUtils.d("mlttag", "red checkDoBKAd do bkkp " + "videoC :" + videoC + " getVoc :" + bkkpBean.getVoc());

                // If videoC is below getVoc(), this branch has no else, so nothing is shown and
                // only the count grows. With getVoc() = 3, calls that see 0, 1 and 2 do nothing,
                // and the call that sees 3 passes.
                if (bkkpBean != null && videoC >= bkkpBean.getVoc()) {
                    int vbkkpc = (int)SpUtils.get(appContext, "vbkads_kpcnt", 0);
                    LogUtils.d("mlttag", "red checkDoBKAd do bkkp " + "videoC :" + videoC + " vbkkpc :" + vbkkpc +" getBkc :" + bkkpBean.getBkc());

                    // Once vbkads_kpcnt reaches getBkc(), this path is skipped and the else at the
                    // end tries BKCHP instead.
                    if(vbkkpc < bkkpBean.getBkc()){
                        Random random = new Random();
                        // nextInt(100) gives 0..99, so rd is 1..100. With getProp() = 30, values
                        // 1..30 pass, 30 of 100 outcomes, about a 30% chance. A prop of 0 never
                        // passes and 100 or more always passes.
                        int rd = random.nextInt(100) + 1;
                        LogUtils.d("mlttag", "red checkDoBKAd do bkkp " + "rd " + rd);
                        if(rd <= bkkpBean.getProp()){
                            LogUtils.d("mlttag", "red checkDoBKAd do bkkp 1");
                            callback.onBkAd(bkkpBean.getSid());
                        }else{
                            LogUtils.d("mlttag", "red checkDoBKAd bkchpb");
                            //看插屏
                            if ((bkchpBeanList != null) && bkchpBeanList.size() > 0) {
                                // Reached when the roll fails. BKCHP is shown only if its own
                                // thresholds allow it. Otherwise the BKKP callback runs anyway, so
                                // a failed roll does not by itself suppress the ad.
                                AdsCfgBean.BkchpBean bkchpBean = bkchpBeanList.get(0);
                                LogUtils.d("mlttag", "red checkDoBKAd do bkchpb videoC :" + videoC + " getVoc :" + bkchpBean.getVoc());
                                // Here the threshold is >=, as for BKKP. If this condition fails,
                                // nothing is shown on this call.
                                if (bkchpBean != null && videoC >= bkchpBean.getVoc()) {
                                    int vbkchpc = (int) SpUtils.get(appContext, "vbkads_chpbcnt", 0);
                                    LogUtils.d("mlttag", "red checkDoBKAd do bkchpb videoC :" + videoC + " vbkchp :" + vbkchpc +" getBkc :" + bkchpBean.getBkc());

                                    // API 26 (O) is excluded from launching BkActivity. On that
                                    // level control goes to the else below and the BKKP callback
                                    // is used instead.
                                    if (vbkchpc < bkchpBean.getBkc() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                                        Intent intent = new Intent(appContext, BkActivity.class);
                                        // Starting an Activity from a non-Activity context
                                        // requires FLAG_ACTIVITY_NEW_TASK; without it
                                        // startActivity throws.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("bkchp_sid", bkchpBean.getSid());
                                        // The BKBANNER sid is added only when that list has a
                                        // first element, so BkActivity may receive bkchp_sid
                                        // without bkb_sid.
                                        if((bkbBeanList != null)&&(bkbBeanList.size() > 0)){
                                            AdsCfgBean.BkbBean bannerBean = bkbBeanList.get(0);
                                            if (bannerBean != null) {
                                                intent.putExtra("bkb_sid", bannerBean.getSid());
                                            }
                                        }
                                        LogUtils.d("mlttag", "red checkDoBKAd do chpb 1");
                                        appContext.startActivity(intent);
                                    }else{
                                        LogUtils.d("mlttag", "red checkDoBKAd do bkkp 2");
                                        // Fallback to the BKKP sid when BKCHP's count limit is
                                        // reached or the device runs API 26.
                                        callback.onBkAd(bkkpBean.getSid());
                                    }
                                }
                            }
                        }

                    }else{
                        //看插屏
                        if ((bkchpBeanList != null) && bkchpBeanList.size() > 0) {
                            // Reached when the BKKP count limit is used up. BKCHP is tried with
                            // the same extras as above.
                            LogUtils.d("mlttag", "red checkDoBKAd do bkchpb bkkpBeanList :" + bkchpBeanList + " bkkpBeanList.size :" + bkchpBeanList.size());
                            AdsCfgBean.BkchpBean bkchpBean = bkchpBeanList.get(0);
                            if (bkchpBean != null && videoC > bkchpBean.getVoc() && (int) SpUtils.get(appContext, "vbkads_chpbcnt", 0) < bkchpBean.getBkc() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                                Intent intent = new Intent(appContext, BkActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("bkchp_sid", bkchpBean.getSid());
                                if((bkbBeanList != null)&&(bkbBeanList.size() > 0)){
                                    AdsCfgBean.BkbBean bannerBean = bkbBeanList.get(0);
                                    if (bannerBean != null) {
                                        intent.putExtra("bkb_sid", bannerBean.getSid());
                                    }
                                }
                                LogUtils.d("mlttag", "red onVideoComplete do chpb 3");
                                appContext.startActivity(intent);
                            }
                        }
                    }
                }
            }else {
                //看插屏
                if ((bkchpBeanList != null) && bkchpBeanList.size() > 0) {
                    AdsCfgBean.BkchpBean bkchpBean = bkchpBeanList.get(0);
                    if (bkchpBean != null && videoC > bkchpBean.getVoc() && (int) SpUtils.get(appContext, "vbkads_chpbcnt", 0) < bkchpBean.getBkc() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                        Intent intent = new Intent(appContext, BkActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("bkchp_sid", bkchpBean.getSid());
                        if((bkbBeanList != null)&&(bkbBeanList.size() > 0)){
                            AdsCfgBean.BkbBean bannerBean = bkbBeanList.get(0);
                            if (bannerBean != null) {
                                intent.putExtra("bkb_sid", bannerBean.getSid());
                            }
                        }
                        LogUtils.d("mlttag", "red onVideoComplete do chpb 3");
                        appContext.startActivity(intent);
                    }
                }
            }
            // Inside the try, so a Throwable thrown earlier skips this increment for that call.
            SpUtils.put(appContext, "vcads_cnt", videoC + 1);
        }catch (Throwable ignored) {
        }
    }


    public void openBkkp(int sid) {
        Intent intent = new Intent(appContext, BkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bkkp_sid", sid);
        appContext.startActivity(intent);
    }




    /**
     * Synchronized on the manager, so two reports cannot run the decrement-and-save sequence at
     * the same time; other methods do not take this lock. For each entry in the chosen list whose
     * sid equals id, it sends a report. For eventId 4 it also lowers that data bean's getN() value
     * by one, if it is above zero, and saves the whole config to curads_cfg. For example, n = 2 is
     * saved as 1; n = 0 stays 0, but the report is still sent.
     */
    public synchronized void reportAdsSpaceEvent(MLT_ADSSPACE adsspaceE, int id, AdsCfgBean.DataBean dataBean,int eventId, boolean isNAdj) {
        try{
            LogUtils.d("mlttag", "repAdsSpaceEvent curadsCfgBean : " + adsCfg);

            LogUtils.d("mlttag", "repAdsSpaceEvent space : " + adsspaceE + ", ev: " +eventId);

            // With no config loaded, nothing is reported.
            if(adsCfg != null){

                switch (adsspaceE) {
                    case BANNER:
                        // The loop does not stop after a match, so duplicate sids in one list each
                        // send a report and can each decrement.
                        for (AdsCfgBean.BBean b_ad : adsCfg.getB()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + b_ad.getSid());
                            // buildReportUrl reads template, so a config must have set it before
                            // any report.
                            if (b_ad.getSid() == id){
                                buildReportUrl(id,dataBean,eventId);

                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4 && b_ad.getData().contains(dataBean) && isNAdj){
                                    // contains and indexOf both go through DataBean.equals. tg is
                                    // the first element equal to dataBean, and that element's n is
                                    // the one changed.
                                    int idx = b_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = b_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        // Only curads_cfg is rewritten, so loadLocalCfg later the
                                        // same day sees the lowered value, while ysads_cfg keeps
                                        // the fetched one.
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + b_ad.getSid() + " adv : "+ tg.getAdv() +" n : " + n);
                                    }
                                }
                            }
                        }
                        break;
                    case INTERSTITIAL:
                        for (AdsCfgBean.ChpBean chp_ad : adsCfg.getChp()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + chp_ad.getSid());
                            if (chp_ad.getSid() == id)
                            {
                                // Unlike the BANNER case, the decrement here does not depend on
                                // isNAdj; the same holds for the remaining spaces.
                                buildReportUrl(id,dataBean,eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4 && chp_ad.getData().contains(dataBean)){
                                    // Same decrement and save sequence as BANNER, applied to this
                                    // space's list.
                                    int idx = chp_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = chp_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + chp_ad.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }
                        break;
                    case SPLASH:
                        for (AdsCfgBean.KpBean kp_ad : adsCfg.getKp()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + kp_ad.getSid());
                            if (kp_ad.getSid() == id)
                            {
                                buildReportUrl(id,dataBean,eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4 && kp_ad.getData().contains(dataBean)){
                                    int idx = kp_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = kp_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + kp_ad.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }
                        break;
                    case FEEDS:
                        for (AdsCfgBean.XxlBean xxl_ad : adsCfg.getXxl()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + xxl_ad.getSid());
                            if (xxl_ad.getSid() == id)
                            {
                                buildReportUrl(id,dataBean,eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4 && xxl_ad.getData().contains(dataBean)){
                                    int idx = xxl_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = xxl_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + xxl_ad.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }
                        break;
                    case DRAW:
                        for (AdsCfgBean.DrwBean drw_ad : adsCfg.getDrw()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + drw_ad.getSid());
                            if (drw_ad.getSid() == id)
                            {
                                buildReportUrl(id,dataBean,eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4 && drw_ad.getData().contains(dataBean)){
                                    int idx = drw_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = drw_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + drw_ad.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }

                        break;
                    case NATIV:
                        for (AdsCfgBean.NavBean nav_ad : adsCfg.getNav()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + nav_ad.getSid());
                            if (nav_ad.getSid() == id)
                            {
                                buildReportUrl(id,dataBean,eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4 && nav_ad.getData().contains(dataBean)){
                                    int idx = nav_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = nav_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + nav_ad.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }

                        break;
                    case REWARD:
                        for (AdsCfgBean.RedBean red_ad : adsCfg.getRed()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + red_ad.getSid());
                            if (red_ad.getSid() == id)
                            {
                                buildReportUrl(id,dataBean,eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4&& red_ad.getData().contains(dataBean)){
                                    int idx = red_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = red_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + red_ad.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }
                        break;
                    case FULLSCREEN:
                        for (AdsCfgBean.FlvBean flv_ad : adsCfg.getFlv()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + flv_ad.getSid());
                            if (flv_ad.getSid() == id)
                            {
                                buildReportUrl(id,dataBean,eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if(eventId == 4&& flv_ad.getData().contains(dataBean)){
                                    int idx = flv_ad.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = flv_ad.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + flv_ad.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }

                        break;
                    case BKKP:
                        for (AdsCfgBean.BkkpBean bkkp : adsCfg.getBkkp()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + bkkp.getSid());
                            // For the BK spaces the sid is matched against id here, unlike
                            // getAdsSpaceCfg, which ignores id for them.
                            if (bkkp.getSid() == id)
                            {
                                buildReportUrl(id, dataBean, eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if (eventId == 4 && bkkp.getData().contains(dataBean)) {
                                    int idx = bkkp.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = bkkp.getData().get(idx);

                                    int n = tg.getN();
                                    if(n > 0){
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + bkkp.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }
                        break;
                    case BKCHP:
                        for (AdsCfgBean.BkchpBean bkchp : adsCfg.getBkchp()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + bkchp.getSid());
                            if (bkchp.getSid() == id)
                            {
                                buildReportUrl(id, dataBean, eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if (eventId == 4 && bkchp.getData().contains(dataBean)) {
                                    int idx = bkchp.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = bkchp.getData().get(idx);

                                    int n = tg.getN();
                                    if (n > 0) {
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + bkchp.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }

                        break;

                        // Same sequence for the last list. An unmatched id ends the switch without
                        // sending anything.
                        case BKBANNER:
                        for (AdsCfgBean.BkbBean bkb : adsCfg.getBkb()) {
                            LogUtils.d("mlttag", "repAdsSpaceEvent sid : " + bkb.getSid());
                            if (bkb.getSid() == id)
                            {
                                buildReportUrl(id, dataBean, eventId);
                                // 找到这个数据源，并且这个数据源还有次数，n -1
                                if (eventId == 4 && bkb.getData().contains(dataBean)) {
                                    int idx = bkb.getData().indexOf(dataBean);
                                    AdsCfgBean.DataBean tg = bkb.getData().get(idx);

                                    int n = tg.getN();
                                    if (n > 0) {
                                        --n;
                                        tg.setN(n);

                                        // 把修改后的参数写回去
                                        String val = AdsCfgJson.toJson(adsCfg);
                                        SpUtils.put(appContext, "curads_cfg", val);
                                        LogUtils.d("mlttag", "repAdsSpaceEvent suc sid : " + bkb.getSid() + " n : " + n);
                                    }
                                }
                            }
                        }
                        break;

                    default:
                            break;
                }
            }
        }catch (Throwable ignored){}

    }



    /**
     * Fills the template's placeholders for one event, appends the SDK version and, for eventId
     * 12, the encoded error text, then sends the result on a background thread.
     */
    private void buildReportUrl(int id,AdsCfgBean.DataBean dataBean,int eventId) {

      int adv = dataBean.getAdv();
      int accid = dataBean.getAccid();
      // The IMEI is read once and cached; an empty result leaves it empty, so the next report
      // tries again.
      if (TextUtils.isEmpty(imei)) {
          imei = DeviceInfoUtils.getImei(appContext);
      }
      // Each replaceAll scans the whole string. __sessid__ cannot match inside __cpsessid__
      // because "cp" precedes "sessid" there, so the order of these two calls does not change the
      // result. For example, with "…e=__eventid__&s=__sid__", eventId 4 and id 7, the result is
      // "…e=4&s=7".
      String url = template.replaceAll("__eventid__", String.valueOf(eventId))
              .replaceAll("__name__", String.valueOf(adv))
              .replaceAll("__aid__", appId)
              .replaceAll("__sid__",String.valueOf(id))
              .replaceAll("__accid__",String.valueOf(accid))
              .replaceAll("__imei__",imei)
              .replaceAll("__sessid__",dataBean.getSsid())
              .replaceAll("__cpsessid__",dataBean.getCpssid())
              .replaceAll("__oaid__", getOaid());

      StringBuilder sb = new StringBuilder(url);
      // Appended unconditionally with '&', so the template needs a query part for this to form a
      // valid URL.
      sb.append("&ver=").append(BuildConfig.MLT_ADSDK_VERSION);
      // The error text is added only for event 12 and only when non-empty. A failed encoding
      // leaves err out rather than aborting the report.
      if (eventId == 12) {
          if (!TextUtils.isEmpty(dataBean.getError())) {
              try {
                  sb.append("&err=").append(URLEncoder.encode(dataBean.getError(), "utf-8"));
              } catch (Exception ignored) {
              }
          }
      }

      // The network call is kept off the calling thread.
      reportUrlAsync(sb.toString());
    }

    /**
     * One new plain Thread per report. Nothing here waits for it, retries it or checks its
     * outcome.
     */
    private void reportUrlAsync(final String url){
        new Thread(new Runnable()  {
            @Override
            public  void run(){
                LogUtils.d("mlttag", "startRepTpl url : " + url);

                // Sends the same user agent that the config request used.
                HttpReporter.report(url,userAgent);
            }
        }).start();
    }


    /**
     * Runs tryInitSdks on the main thread if already there; otherwise it posts to MessageHub's
     * handler. postInitIdle later calls Looper.myQueue(), which needs the running thread to have a
     * Looper.
     */
    private void postInitSdks() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tryInitSdks();
        } else {
            MessageHub.getInstance().getHandler().post(() -> tryInitSdks());
        }
    }

    /**
     * Clears the queued ids, then walks the lists in a fixed order (b, chp, kp, xxl, red, drw,
     * nav, flv), feeding each entry's data into initSdkQueue. It stops at the first call that
     * reports full coverage of advOrder. For example, with advOrder [1, 2], a first entry with
     * advs [1] queues 1 and returns false; a second entry with [2, 1] queues 2 and returns true,
     * so the walk ends.
     */
    private void tryInitSdks() {
        // Clearing lets a new config re-queue every advertiser, including ones that failed
        // earlier.
        initedAdvIds.clear();

        try {
            if (adsCfg.getB() != null && adsCfg.getB().size() > 0) {
                for (AdsCfgBean.BBean tmpB : adsCfg.getB()) {
                    if (initSdkQueue(tmpB.getData(), "b")) {
                        LogUtils.d("mlttag", "tryInitSdks b queue success");
                        return;
                    }
                }
            }

            if (adsCfg.getChp() != null && adsCfg.getChp().size() > 0) {
                for (AdsCfgBean.ChpBean tmpChp : adsCfg.getChp()) {
                    if (initSdkQueue(tmpChp.getData(), "chp")) {
                        LogUtils.d("mlttag", "tryInitSdks chp queue success");
                        return;
                    }
                }
            }

            if (adsCfg.getKp() != null && adsCfg.getKp().size() > 0) {
                for (AdsCfgBean.KpBean tmpKp : adsCfg.getKp()) {
                    if (initSdkQueue(tmpKp.getData(), "kp")) {
                        LogUtils.d("mlttag", "tryInitSdks kp queue success");
                        return;
                    }
                }
            }

            if (adsCfg.getXxl() != null && adsCfg.getXxl().size() > 0) {
                for (AdsCfgBean.XxlBean tmpXxl : adsCfg.getXxl()) {
                    if (initSdkQueue(tmpXxl.getData(), "xxl")) {
                        LogUtils.d("mlttag", "tryInitSdks xxl queue success");
                        return;
                    }
                }
            }

            if (adsCfg.getRed() != null && adsCfg.getRed().size() > 0) {
                for (AdsCfgBean.RedBean tmpRed : adsCfg.getRed()) {
                    if (initSdkQueue(tmpRed.getData(), "red")) {
                        LogUtils.d("mlttag", "tryInitSdks red queue success");
                        return;
                    }
                }
            }

            if (adsCfg.getDrw() != null && adsCfg.getDrw().size() > 0) {
                for (AdsCfgBean.DrwBean tmpDrw : adsCfg.getDrw()) {
                    if (initSdkQueue(tmpDrw.getData(), "drw")) {
                        LogUtils.d("mlttag", "tryInitSdks drw queue success");
                        return;
                    }
                }
            }

            if (adsCfg.getNav() != null && adsCfg.getNav().size() > 0) {
                for (AdsCfgBean.NavBean tmpNav : adsCfg.getNav()) {
                    if (initSdkQueue(tmpNav.getData(), "nav")) {
                        LogUtils.d("mlttag", "tryInitSdks nav queue success");
                        return;
                    }
                }
            }

            if (adsCfg.getFlv() != null && adsCfg.getFlv().size() > 0) {
                for (AdsCfgBean.FlvBean tmpFlv : adsCfg.getFlv()) {
                    if (initSdkQueue(tmpFlv.getData(), "flv")) {
                        LogUtils.d("mlttag", "tryInitSdks flv queue success");
                        return;
                    }
                }
            }
            // Reached when the lists together do not cover every id in advOrder. The advertisers
            // that were found are still queued.
            LogUtils.d("mlttag", "tryInitSdks not full init, please check config");
        } catch (Exception e) {
            // Any exception, for example from a null config, ends the pass after logging the stack
            // trace.
            e.printStackTrace();
        }
    }

    /**
     * Queues an idle-time init for each non-null bean whose advertiser id has not been queued in
     * this pass, recording the id at once so later duplicates are skipped. Returns true only when
     * this call queued something new and every id in advOrder is now queued. Otherwise it returns
     * false, including for a null or empty list.
     */
    private boolean initSdkQueue(List<AdsCfgBean.DataBean> dataBeanList, String tag) {
        if (dataBeanList == null || dataBeanList.isEmpty()) return false;

        boolean doInit = false;
        for (AdsCfgBean.DataBean dataBean : dataBeanList) {  //遍历data层数据
            if (dataBean == null) continue;
            // getAdv() is autoboxed to Integer, so contains compares values, not positions.
            if (!initedAdvIds.contains(dataBean.getAdv())) {   //如果该广告没有初始化过
                postInitIdle(appContext, dataBean);
                initedAdvIds.add(dataBean.getAdv());
                doInit = true;
            }
        }

        // Coverage can only change when a new id was added, so the check is skipped when nothing
        // was queued.
        if (doInit) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append(", init sdk adv: ");
            try{
                // Stops at the first advOrder id not yet queued. An empty advOrder skips the loop
                // and returns true.
                for (int advId : advOrder) {
                    if (initedAdvIds.contains(advId)) {
                        sb.append(AdvRegistry.getName(advId)).append("  ");
                    } else {
                        return false;
                    }
                }
                return true;
            }finally {
                // The finally block logs the names collected so far, even when the loop returns
                // false early.
                LogUtils.d("mlttag", sb.toString());
            }
        } else {
            return false;
        }
    }

    /**
     * True only when an app id was stored by a previous success and differs from the current one.
     * For example, stored "A" and current "B" gives true; stored "" (never fetched) gives false.
     */
    private boolean isAidChanged(){
        String lastAid = (String) SpUtils.get(appContext, "reqads_aid", "");
        boolean ret = false;
        if(!TextUtils.isEmpty(lastAid) && (!TextUtils.equals(lastAid, appId))){
            ret = true;
        }

        LogUtils.d("mlttag", "checkAidHasChanged " + ret);
        return ret;
    }

    /**
     * The IdleHandler is added to the calling thread's queue and runs when that queue next has no
     * pending messages, so SDK inits wait until the looper is idle.
     */
    private void postInitIdle(final Context context,final AdsCfgBean.DataBean dataBean) {
        // The handler returns initSdk's result. Returning false makes the queue drop the handler
        // after one run.
        Looper.myQueue().addIdleHandler(() -> initSdk(dataBean, context));
    }


    /**
     * Runs later, at idle time. It skips an advertiser whose id is no longer in initedAdvIds. It
     * returns false on every path, so each idle handler runs only once.
     */
    private boolean initSdk(AdsCfgBean.DataBean dataBean, Context context) {
        if (!initedAdvIds.contains(dataBean.getAdv())) return false;

        //有些广告可能没有初始化成功
        try {
            // Only an Exception is caught here; an Error propagates to the looper.
            SdkInitializer.init(context, dataBean.getAdv(), dataBean.getAppid());
            LogUtils.d("mlttag", "initSdk " + AdvRegistry.getName(dataBean.getAdv()) + " success");
        } catch (Exception e) {
            // The cast selects remove(Object). Without it, remove(int) would treat the id as a
            // position, e.g. id 3 would drop the fourth element or throw.
            initedAdvIds.remove((Integer) dataBean.getAdv());
        }
        return false;
    }

    // 获取OAID，然后检测启动
    private void fetchOaidAndStart() {
        // The MSA result goes to onMsaOaid, which falls back to DevicesIDsHelper when that result
        // is empty.
        OaidFetcher msaFetcher = new OaidFetcher(this::onMsaOaid);
        // checkStartWgs runs right after start returns. If the OAID arrives later, AdsBus.start
        // receives the value held at that moment, possibly empty.
        msaFetcher.start(appContext);

        //  检测start
        checkStartWgs(appContext, appId);
    }

    // MSA获取OAID
    private void onMsaOaid(String oaid) {
        // A non-empty MSA value is stored, and the helper is then not consulted.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtils.d("mlttag", "msa get oaid success");
            this.oaid = oaid;
        } else {  // 获取失败时采用第三方库获取
            // The helper's result is passed to onThirdOaid.
            new DevicesIDsHelper(this::onThirdOaid).getOAIDSync(appContext);
        }
    }

    // 第三方库获取OAID
    private void onThirdOaid(String oaid) {
        // An empty value is ignored, so oaid keeps its previous content, empty if no lookup
        // succeeded.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtils.d("mlttag", "third get oaid success");
            this.oaid = oaid;
        }
    }
}
