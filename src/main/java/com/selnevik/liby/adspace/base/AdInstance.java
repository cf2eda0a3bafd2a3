package com.selnevik.liby.adspace.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 一个数据源的广告实例
 */
public abstract class AdInstance {
    protected final AdsCfgBean.DataBean bean;
    protected final AdLoader<?> loader;
    protected final Activity activity;

    protected AdInstance(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity) {
        this.bean = bean;
        this.loader = loader;
        this.activity = activity;
    }

    public abstract void load();

    public abstract void destroy();

    /**
     * The placeholder that the stand-in ads show where the ad network would render: one solid
     * block with the word "AD" (a tap is a click) and a "Close" button in another colour.
     */
    protected View createPlaceholder(View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        ad.setOnClickListener(onClick);
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(0xF2, 0xB1, 0x34));
        close.setOnClickListener(onClose);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return root;
    }

    /**
     * Shows the placeholder in dialog as the ad of adContext: a tap is a click, and Close or the
     * back key closes it.
     */
    protected Dialog showPlaceholderDialog(Dialog dialog, AdContext adContext, ViewGroup.LayoutParams params) {
        dialog.setContentView(createPlaceholder(v -> adContext.onAdClick(), v -> adContext.onAdClosed()), params);
        dialog.setOnCancelListener(d -> adContext.onAdClosed());
        dialog.show();
        adContext.onAdShow();
        return dialog;
    }
}
