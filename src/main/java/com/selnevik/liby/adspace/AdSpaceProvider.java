/*
 * ContentProvider whose only real operation is call(): a client built by getProvider asks for the
 * binder held by RewardVideoManager, and the reply Bundle carries it across processes. The
 * standard data methods do nothing and return null or zero. Client.getBinder sends its code as the
 * argument string, and the provider answers only code 1.
 */
package com.selnevik.liby.adspace;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.mob.adsdk.BuildConfig;
import com.selnevik.liby.video.reward.RewardVideoManager;

/**
 * Hands the main process's reward listener binder to screens running in other processes.
 */
public class AdSpaceProvider extends ContentProvider {
    /**
     * Derived from the build's application id so each host app gets its own authority; it has to
     * match the provider's manifest declaration.
     */
    public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".adspace";

    private static final String METHOD_GET_BINDER = "getBinder";
    private static final String KEY_BINDER = "binder";

    @Override
    public boolean onCreate() {
        // Returns true with no setup; all work happens inside call().
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name or code returns null, which Client.getBinder turns into a null
        // binder.
        if (METHOD_GET_BINDER.equals(method) && "1".equals(arg)) {
            Bundle bundle = new Bundle();
            // A Bundle can carry a binder through IPC, which lets code in another process call
            // into this process's reward manager.
            bundle.putBinder(KEY_BINDER, RewardVideoManager.getInstance().getBinder());
            return bundle;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public static Client getProvider(Context context) {
        return new Client(context);
    }

    /**
     * Client side: fetches a binder from the provider, possibly across processes.
     */
    public static final class Client {
        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        /**
         * @return the binder for the given code, or null if the provider has none
         */
        public IBinder getBinder(int code) {
            // ContentResolver.call blocks until the provider answers and starts the provider's
            // process if it is not running. For example getBinder(1) sends the argument "1" and
            // gets the reward binder, while getBinder(2) gets null.
            Bundle bundle = context.getContentResolver().call(Uri.parse("content://" + AUTHORITY),
                    METHOD_GET_BINDER, String.valueOf(code), null);
            return bundle != null ? bundle.getBinder(KEY_BINDER) : null;
        }
    }
}
