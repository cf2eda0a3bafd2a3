/*
 * AsyncTask base that holds its target only through a WeakReference; subclasses implement
 * target-taking versions of doInBackground and onPostExecute, and the final overrides skip them
 * once the target has been collected.
 */
package com.selnevik.common.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有 T 的 AsyncTask，T 被回收后不再回调
 */
@SuppressWarnings("deprecation")
public abstract class WeakAsyncTaskUtils<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<T> targetRef;

    protected WeakAsyncTaskUtils(T target) {
        targetRef = new WeakReference<>(target);
    }

    protected abstract Result doInBackground(T target, Params... params);

    protected abstract void onPostExecute(T target, Result result);

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        T target = targetRef.get();
        // A collected target yields a null result without running the work; onPostExecute checks
        // again because the target can be collected between the two steps.
        return target == null ? null : doInBackground(target, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        T target = targetRef.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }
}
