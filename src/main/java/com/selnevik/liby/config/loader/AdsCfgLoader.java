/*
 * Fetches and parses the ads configuration on a background task, then reports the result to a
 * LoadListener. doInBackground takes the URL from params[0] and appends params[1] after the
 * manager's common parameters. onPostExecute then calls exactly one listener method.
 */
package com.selnevik.liby.config.loader;

import com.selnevik.common.utils.WeakAsyncTaskUtils;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 广告配置文件获取任务类
 *
 */
public class AdsCfgLoader extends WeakAsyncTaskUtils<String, String, AdsCfgBean, AdsCfgLoader.LoadListener> {

    public AdsCfgLoader(LoadListener loadListener) {
        super(loadListener);
    }

    @Override
    protected AdsCfgBean doInBackground(LoadListener loadListener, String... params) {
        // Callers must pass at least two params, or the index access throws.
        String url = params[0];
        return AdsCfgFetcher.fetch(url, AdsCfgManager.getInstance().getCommonUrlParam() + params[1]);
    }

    @Override
    protected void onPostExecute(LoadListener loadListener, AdsCfgBean parsedCfg) {
        // Cancellation is checked first, so a cancelled task reports failure even when a
        // configuration was parsed.
        if (isCancelled()) {
            loadListener.onFailed("load failde : cancel");
            return;
        }
        // A null parse result is reported as a failure.
        if (parsedCfg != null) {
            loadListener.onLoaded(parsedCfg);
        } else {
            loadListener.onFailed("load failde : no ads data");
        }
    }

    public interface LoadListener {
        void onLoaded(AdsCfgBean cfgBean);

        void onFailed(String error);
    }
}
