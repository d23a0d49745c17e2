package com.tellazo.ads;

import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsManager {
    public final static String keyListOne = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListTwo = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListThree = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListFour = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListFive = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListSix = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListSeven = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListEight = ut.oooooO(new byte[]{}, new byte[]{});
    public final static String keyListNine = ut.oooooO(new byte[]{}, new byte[]{});

    public final static String keyPrimary;
    public final static String keySecondary;
    public final static String keyTertiary;
    public final static String keyQuaternary;
    public final static String keyQuinary;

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

    public static class Holder {
        public static final SettingsManager INSTANCE = new SettingsManager();
    }

    public static SettingsManager getInstance() {
        return Holder.INSTANCE;
    }

    public void parseConfig(String config) {
        try {
            if (!TextUtils.isEmpty(config)) {

                String[] split = config.split(ut.oooooO(new byte[]{}, new byte[]{}));
                if (split != null && split.length > 0) {
                    for (String s : split) {

                        if (!TextUtils.isEmpty(s)) {
                            String[] split1 = s.split(ut.oooooO(new byte[]{}, new byte[]{}));
                            if (split1 != null && split1.length >= 2) {
                                String key = split1[0];
                                String value = split1[1];
                                String[] split2 = value.split(ut.oooooO(new byte[]{}, new byte[]{}));
                                if (split2 != null && split2.length > 0) {
                                    if (keyListOne.equals(key)) {
                                        listOne.clear();
                                        listOne.addAll(Arrays.asList(split2));
                                    } else if (keyListTwo.equals(key)) {
                                        listTwo.clear();
                                        listTwo.addAll(Arrays.asList(split2));
                                    } else if (keyListThree.equals(key)) {
                                        listThree.clear();
                                        listThree.addAll(Arrays.asList(split2));
                                    } else if (keyListFour.equals(key)) {
                                        listFour.clear();
                                        listFour.addAll(Arrays.asList(split2));
                                    } else if (keyListFive.equals(key)) {
                                        listFive.clear();
                                        listFive.addAll(Arrays.asList(split2));
                                    } else if (keyListSix.equals(key)) {
                                        listSix.clear();
                                        listSix.addAll(Arrays.asList(split2));
                                    } else if (keyListSeven.equals(key)) {
                                        listSeven.clear();
                                        listSeven.addAll(Arrays.asList(split2));
                                    } else if (keyListEight.equals(key)) {
                                        listEight.clear();
                                        listEight.addAll(Arrays.asList(split2));
                                    } else if (keyListNine.equals(key)) {
                                        listNine.clear();
                                        listNine.addAll(Arrays.asList(split2));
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
