/*
 * Base for one ad space: loadAd fetches the space's config list, takes the first entry with a
 * positive n for which the subclass builds an instance, keeps it as current and loads it. If none
 * qualifies, an error is reported and sent to the listener. destroy marks the loader destroyed,
 * which AdContext checks before forwarding, and destroys the current instance.
 */
package com.selnevik.liby.adspace.base;

import android.app.Activity;

import com.selnevik.liby.adspace.report.AdReporter;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

import java.util.List;

/**
 * 广告位加载器：按配置顺序取第一个还有次数(n > 0)且能创建实例的数据源
 */
public abstract class AdLoader<L extends MltAdListener> {
    private final int adSpaceId;
    protected final Activity activity;
    private final L listener;
    /**
     * volatile so a write on one thread is seen by reads on another.
     */
    private volatile AdInstance current;
    private volatile boolean destroyed;

    public AdLoader(int adSpaceId, Activity activity, L listener) {
        this.adSpaceId = adSpaceId;
        this.activity = activity;
        this.listener = listener;
    }

    protected abstract AdsCfgManager.MLT_ADSSPACE getAdsSpace();

    protected abstract AdInstance createAdInstance(AdsCfgBean.DataBean ad);

    public L getListener() {
        return listener;
    }

    public int getAdUnitId() {
        return adSpaceId;
    }

    public AdInstance getCurrent() {
        return current;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void loadAd() {
        List<AdsCfgBean.DataBean> dataList = AdsCfgManager.getInstance().getAdsSpaceCfg(getAdsSpace(), adSpaceId);
        if (dataList != null) {
            for (AdsCfgBean.DataBean bean : dataList) {
                // Entries with n of zero or less are skipped; for a list whose n values are 0, 3
                // and 2, only the second and third are tried, in that order.
                if (bean == null || bean.getN() <= 0) continue;
                AdInstance instance = createAdInstance(bean);
                // A null from createAdInstance falls through to the next entry.
                if (instance != null) {
                    current = instance;
                    // current is set before load() because load can fire callbacks synchronously,
                    // and onAdClosed reads getCurrent().
                    instance.load();
                    return;
                }
            }
        }
        // Reached for a null list, an empty list, or when every entry was skipped.
        AdReporter.reportError(this, -1, "no ads");
        if (listener != null) {
            listener.onError(-1, "no ads");
        }
    }

    public void destroy() {
        // Set before destroying the instance so callbacks fired during the teardown are not
        // forwarded.
        destroyed = true;
        AdInstance instance = current;
        if (instance != null) {
            instance.destroy();
        }
    }
}
