/*
 * Wraps a Universal Image Loader MemoryCache so that storing a bitmap first evicts an entry whose
 * key the supplied comparator reports equal; keys, get, remove and clear pass straight through to
 * the delegate.
 */
package com.tellazo.ads;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Comparator;

public class DedupingBitmapCache implements MemoryCache {

    public final MemoryCache delegate;

    /**
     * Defines which keys count as the same entry; returning 0 means equal.
     */
    public final Comparator<String> keyComparator;


    public DedupingBitmapCache(MemoryCache underlyingCache, Comparator<String> comparator) {
        this.delegate = underlyingCache;
        this.keyComparator = comparator;
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }

    /**
     * Removes an existing entry whose key the comparator treats as equal before storing the bitmap.
     */
    @Override
    public boolean put(String key, Bitmap bitmap) {
        // The lock is held across scan, remove and put, so two puts through this wrapper cannot
        // both leave equivalent keys behind; the pass-through methods do not take it.
        synchronized (delegate) {
            String prevKey = null;
            Collection<String> keys = delegate.keys();
            // Stops at the first match, so at most one equivalent key is evicted per put.
            for (String k : keys) {
                if (keyComparator.compare(key, k) == 0) {
                    prevKey = k;
                    break;
                }
            }
            if (prevKey != null) {
                delegate.remove(prevKey);
            }
            // Returns whatever the delegate's put reports.
            return delegate.put(key, bitmap);
        }
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public void clear() {
        delegate.clear();
    }
}
