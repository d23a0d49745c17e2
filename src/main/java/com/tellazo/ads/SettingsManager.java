/*
 * Holds one shared set of nine string lists and refills them from a single text config.
 * getInstance returns one object built on first use. parseConfig splits the text into entries,
 * each entry into a key and a value, and the value into items, then replaces the list whose key
 * matches. The keys and all three separators are strings returned by ut.oooooO, either at class
 * load or on each call. A list keeps its contents until a later parse names its key again.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsManager {
    /**
     * Each of these nine keys selects one list in parseConfig; an entry whose key equals none of
     * them changes nothing.
     */
    public final static String keyListOne = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListTwo = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListThree = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListFour = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListFive = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListSix = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListSeven = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListEight = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListNine = ut.oooooO(new byte[]{}, new byte[]{});

    /**
     * These five keys are set in the static block below rather than inline, and no code in this
     * class reads them.
     */
    public final static String keyPrimary;
    public final static String keySecondary;
    public final static String keyTertiary;
    public final static String keyQuaternary;
    public final static String keyQuinary;

    /**
     * The references are final, so a caller may hold a list across parses and will see its
     * contents replaced in place. The declaration order differs from the key order in parseConfig,
     * which matches each list by key.
     */
    public final List<String> listOne = new ArrayList<>();
    public final List<String> listTwo = new ArrayList<>();
    public final List<String> listThree = new ArrayList<>();
    public final List<String> listSix = new ArrayList<>();
    public final List<String> listFour = new ArrayList<>();
    public final List<String> listFive = new ArrayList<>();
    public final List<String> listSeven = new ArrayList<>();
    public final List<String> listEight = new ArrayList<>();
    public final List<String> listNine = new ArrayList<>();

    static {
        // Decoded values whose results are not kept
        ut.oooooO(new byte[]{}, new byte[]{});
        keyPrimary = ut.oooooO(new byte[]{}, new byte[]{});
        keySecondary = ut.oooooO(new byte[]{}, new byte[]{});
        keyTertiary = ut.oooooO(new byte[]{}, new byte[]{});
        keyQuaternary = ut.oooooO(new byte[]{}, new byte[]{});
        keyQuinary = ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
        ut.oooooO(new byte[]{}, new byte[]{});
    }

    /**
     * The JVM initializes Holder only on the first getInstance call, so one instance is built
     * lazily without explicit locking, after SettingsManager's own static block has run.
     */
    public static class Holder {
        public static final SettingsManager INSTANCE = new SettingsManager();
    }

    public static SettingsManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Any Throwable is caught and dropped. A failure part way through leaves the lists already
     * replaced in their new state and the rest untouched, and null or empty input does nothing.
     */
    public void parseConfig(String config) {
        try {
            if (!TextUtils.isEmpty(config)) {

                // String.split treats the separator as a regular expression and drops trailing
                // empty strings, so separators at the end of the config add no empty entries.
                String[] entries = config.split(ut.oooooO(new byte[]{}, new byte[]{}));
                if (entries != null && entries.length > 0) {
                    for (String entry : entries) {

                        if (!TextUtils.isEmpty(entry)) {
                            String[] keyValue = entry.split(ut.oooooO(new byte[]{}, new byte[]{}));
                            // An entry without the key/value separator splits into one part and is
                            // skipped. If the separator occurs twice, parts past index 1 are
                            // ignored, so three parts [key, a, b] keep only a.
                            if (keyValue != null && keyValue.length >= 2) {
                                String key = keyValue[0];
                                String value = keyValue[1];
                                String[] items = value.split(ut.oooooO(new byte[]{}, new byte[]{}));
                                // A value made only of item separators splits to an empty array,
                                // so the list keeps its old contents. Otherwise the matching list
                                // is cleared and refilled, and a key repeated later in the config
                                // overrides the earlier entry.
                                if (items != null && items.length > 0) {
                                    if (keyListOne.equals(key)) {
                                        listOne.clear();
                                        listOne.addAll(Arrays.asList(items));
                                    } else if (keyListTwo.equals(key)) {
                                        listTwo.clear();
                                        listTwo.addAll(Arrays.asList(items));
                                    } else if (keyListThree.equals(key)) {
                                        listThree.clear();
                                        listThree.addAll(Arrays.asList(items));
                                    } else if (keyListFour.equals(key)) {
                                        listFour.clear();
                                        listFour.addAll(Arrays.asList(items));
                                    } else if (keyListFive.equals(key)) {
                                        listFive.clear();
                                        listFive.addAll(Arrays.asList(items));
                                    } else if (keyListSix.equals(key)) {
                                        listSix.clear();
                                        listSix.addAll(Arrays.asList(items));
                                    } else if (keyListSeven.equals(key)) {
                                        listSeven.clear();
                                        listSeven.addAll(Arrays.asList(items));
                                    } else if (keyListEight.equals(key)) {
                                        listEight.clear();
                                        listEight.addAll(Arrays.asList(items));
                                    } else if (keyListNine.equals(key)) {
                                        listNine.clear();
                                        listNine.addAll(Arrays.asList(items));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

}
