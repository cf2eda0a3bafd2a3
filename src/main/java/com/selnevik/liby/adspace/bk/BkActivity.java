/*
 * Activity whose intent extras choose which ad loaders it runs into a blank FrameLayout, keeping
 * each loader so onDestroy can destroy them all. The splash and interstitial listeners count shows
 * under a per-kind key and finish the activity on close or error, which in turn destroys the
 * loaders. The banner loader gets no listener.
 */
package com.selnevik.liby.adspace.bk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.selnevik.common.utils.SpUtils;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.SelneVikListener;
import com.selnevik.liby.adspace.bk.b.MltBKBannerAdLoader;
import com.selnevik.liby.adspace.bk.chp.MltBKInterstitialAdLoader;
import com.selnevik.liby.adspace.bk.kp.MltBKSplashAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示 BK 广告的页面：有 bkkp_sid 时展示开屏，否则有 bkchp_sid 时展示插屏(有 bkb_sid 时再加 banner)。
 * 开屏或插屏关闭、出错时结束页面，每次展示在 SpUtils 中计数。
 */
public class BkActivity extends Activity {
    private final List<AdLoader<?>> loaders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        Intent intent = getIntent();
        // bkkp_sid wins when several extras are present; the 0 default applies only when the extra
        // exists but is not an int.
        if (intent.hasExtra("bkkp_sid")) {
            load(new MltBKSplashAdLoader(intent.getIntExtra("bkkp_sid", 0), this, container,
                    new BkListener("vbkads_kpcnt")));
        } else if (intent.hasExtra("bkchp_sid")) {
            load(new MltBKInterstitialAdLoader(intent.getIntExtra("bkchp_sid", 0), this,
                    new BkListener("vbkads_chpbcnt")));
            // isFinishing() matters because the interstitial can fail synchronously, for example
            // with no config, and its onError has then already called finish(); in that case no
            // banner is loaded.
            if (intent.hasExtra("bkb_sid") && !isFinishing()) {
                load(new MltBKBannerAdLoader(intent.getIntExtra("bkb_sid", 0), this, null));
            }
        } else {
            // No known extra means nothing to show, so the activity closes at once.
            finish();
        }
    }

    private void load(AdLoader<?> loader) {
        loaders.add(loader);
        loader.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Destroying each loader stops its AdContext from forwarding further events and tears down
        // its instance.
        for (AdLoader<?> loader : loaders) {
            loader.destroy();
        }
        loaders.clear();
        super.onDestroy();
    }

    /**
     * 展示时给 countKey 加 1，关闭或出错时结束页面
     */
    private class BkListener implements SelneVikListener {
        private final String countKey;

        BkListener(String countKey) {
            this.countKey = countKey;
        }

        @Override
        public void onAdShow() {
            // Reads the stored count, 0 if absent, adds one and writes it back, so 2 becomes 3;
            // SpUtils.get returns an Integer because the default is an int.
            SpUtils.put(BkActivity.this, countKey, (int) SpUtils.get(BkActivity.this, countKey, 0) + 1);
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClosed() {
            finish();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            finish();
        }
    }
}
