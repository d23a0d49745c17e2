/*
 * Builds a JSON request payload from RequestParamsProvider, sends it as one form field named
 * "data" through postParams and HttpClient.post, and keeps a key-value cache in a shared
 * CacheManager. The request methods differ in the JSON keys they add, the URL they pick, whether
 * the reply goes through ut.decodeReply, and whether a failure returns "" or propagates through
 * rethrow. Both cache methods pass the key's UTF-8 bytes through ut.toHex, so the same key string
 * reaches the same entry.
 */
package com.tellazo.ads;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdRequester {
    /**
     * Created by whichever cache method runs first and then shared by both; its writer and reader
     * are likewise created on first need.
     */
    public static CacheManager cacheManager;

    public static void storeCachedValue(Context ctx, String key, String value)
    {
        try {
            // A null context, an empty key or an empty value stores nothing, and any exception
            // below is swallowed, so the caller gets no signal of failure.
            if (ctx == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;

            String hexKey = ut.toHex(key.getBytes("UTF-8"));
            String hexValue = ut.toHex(value.getBytes("UTF-8"));

            if (cacheManager == null) {
                cacheManager = new CacheManager(ctx);
            }
            final CacheManager manager = cacheManager;
            if (manager.writer == null) {
                manager.writer = manager.new CacheWriter();
            }
            final CacheManager.CacheWriter writer = manager.writer;
            // The map is updated under the owner's lock before the CacheWriteTask is queued on
            // writeExecutor, so the task is queued only after the new entry is in the map.
            synchronized (writer.owner.lock) {
                writer.owner.getCache().put(hexKey, hexValue);
            }
            CacheManager.writeExecutor.execute(new CacheWriteTask(writer));
        }
        catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * Adds adName, and userData only when it is non-empty, to the common payload, then returns the
     * raw reply from ut.apiUrl(secure); any exception returns "" instead.
     */
    public static String requestAdData(Context ctx, String adId, String userData, boolean secure)
    {
        try
        {
            JSONObject params = RequestParamsProvider.create(ctx).toJsonPayload();
            params.put("adName", adId);
            if (!TextUtils.isEmpty(userData))
                params.put("userData", userData);

            final String apiUrl = ut.apiUrl(secure);
            try
            {
                Map<String, Object> requestParams = new HashMap<>();
                requestParams.put("data", ut.encodePayload(params.toString()));
                return postParams(apiUrl, requestParams);
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        catch (Exception ignored)
        {
            return "";
        }
    }

    /**
     * Sends the same request as requestAdData, but a failure reaches the caller through rethrow
     * instead of becoming "".
     */
    public static String requestAdDataChecked(Context ctx, String adId, String userData, boolean secure)
    {
        try
        {
            try
            {
                JSONObject params = RequestParamsProvider.create(ctx).toJsonPayload();
                params.put("adName", adId);
                if (!TextUtils.isEmpty(userData))
                    params.put("userData", userData);

                final String apiUrl = ut.apiUrl(secure);
                try
                {
                    Map<String, Object> requestParams = new HashMap<>();
                    requestParams.put("data", ut.encodePayload(params.toString()));
                    return postParams(apiUrl, requestParams);
                }
                catch (Exception e) {
                    throw e;
                }
            }
            catch (Exception e) {
                throw e;
            }
        }
        catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Sends no adName and always puts userData, and the reply is passed through ut.decodeReply
     * before it is returned.
     */
    public static String requestDecryptedData(Context ctx, String paramValue, boolean secure)
    {
        try
        {
            try
            {
                JSONObject params = RequestParamsProvider.create(ctx).toJsonPayload();
                params.put("userData", paramValue);

                // ut.serverUrl is used only when it is non-empty and contains "http"; otherwise
                // secure picks ut.secureUrl() and false picks ut.defaultUrl(). For example, an
                // empty serverUrl with secure false posts to ut.defaultUrl().
                final String apiUrl = (!TextUtils.isEmpty(ut.serverUrl) && ut.serverUrl.contains("http")) ? ut.serverUrl : (secure ? ut.secureUrl() : (ut.defaultUrl() + ""));
                try
                {
                    Map<String, Object> requestParams = new HashMap<>();
                    requestParams.put("data", ut.encodePayload(params.toString()));
                    return ut.decodeReply(postParams(apiUrl, requestParams));
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        catch (Throwable th)
        {
            throw rethrow(th);
        }
    }

    /**
     * Returns "" for a null context, an empty key or an empty stored value, but null when an
     * Exception is thrown during lookup or decoding, so callers must handle both results.
     */
    public static String readCachedValue(Context ctx, String key)
    {
        if (ctx != null && !TextUtils.isEmpty(key)) {
            if (cacheManager == null) {
                cacheManager = new CacheManager(ctx);
            }
            final CacheManager manager = cacheManager;
            if (manager.reader == null) {
                manager.reader = manager.new CacheReader();
            }
            final CacheManager.CacheReader reader = manager.reader;
            try {
                final String hexKey = ut.toHex(key.getBytes("UTF-8"));
                final String hexValue = reader.read(hexKey, null);
                if (!TextUtils.isEmpty(hexValue)) {
                    // Each byte comes from two characters, so "4a0f" gives 0x4a and 0x0f; with an
                    // odd length the integer division drops the last character, and a non-hex pair
                    // throws NumberFormatException, which becomes null below.
                    byte[] src = new byte[hexValue.length() / 2];
                    for (int i = 0; i < src.length; i++) {
                        src[i] = (byte) Integer.parseInt(hexValue.substring(i * 2, (i * 2) + 2), 16);
                    }
                    return ut.utf8Text(src);
                }
            }
            catch (Exception e) {
                return null;
            }
            catch (Throwable e) {
                throw e;
            }
        }
        return "";
    }

    /**
     * Always posts to ut.defaultUrl() and sends a null userData as "", so the key is always
     * present. The reply goes through ut.decodeReply, and a failure propagates.
     */
    public static String requestDefaultData(Context ctx, String userData)
    {
        try {
            try {
                String safeUserData = userData == null ? "" : userData;

                JSONObject params = RequestParamsProvider.create(ctx).toJsonPayload();
                params.put("userData", safeUserData);

                String apiUrl = ut.defaultUrl() + "";

                try {
                    Map<String, Object> requestParams = new HashMap<>();
                    requestParams.put("data", ut.encodePayload(params.toString()));
                    return ut.decodeReply(postParams(apiUrl, requestParams));
                }
                catch(Exception e) {
                    throw e;
                }
            }
            catch(Exception e) {
                throw e;
            }
        }
        catch(Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Joins each entry as key=value with the value form-encoded as UTF-8, so {"data": "a b"} gives
     * the body data=a+b. Pairs follow the map's iteration order, and a null value is sent as the
     * text "null".
     */
    public static String postParams(String url, Map<String, Object> params) {
        try {
            try {
                StringBuilder sbTmp = new StringBuilder();
                for (String key : params.keySet()) {
                    sbTmp.append(key).append("=").append(URLEncoder.encode("" + params.get(key), "UTF-8")).append("&");
                }
                // Drops the trailing "&"; an empty map makes the end index -1, so substring throws
                // and the exception is rethrown to the caller.
                final String postData = sbTmp.substring(0, sbTmp.length() - 1);
                return HttpClient.post(url, postData);
            }
            catch (Throwable ex) {
                throw ex;
            }
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so the unchecked cast lets any
     * Throwable, checked ones included, leave unchanged. The method never returns normally; the
     * RuntimeException return type only lets callers write throw rethrow(e) to end their own flow.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T)throwable;
    }
}
