/*
 * Turns a comma-separated slot list into AdConfigItem entries, one per source id, and hands them
 * out in order through a cursor. Each entry holds dotted fields: source id, ad type, count,
 * timeout, style and app id, and missing or non-numeric numbers take defaults. updateSources
 * replaces the whole state, and nextItem then consumes the entries, skipping types passed to
 * markFailed and any id in the static usedSources shared by every parser. The other setters and
 * getters forward to these calls.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Parser of config slot lists "id.type.count.timeoutMs.style.appId,..."; skips failed types/sources. */
public class AdConfigParser {
    public static final String ENTRY_SEPARATOR = ",";
    /**
     * Both separators are matched literally through Pattern.quote, because "." alone is a regex
     * wildcard.
     */
    public static final String FIELD_SEPARATOR = ".";

    /** Source lists (or single source ids) that failed for good; their entries are left out. */
    public static List<String> usedSources = new ArrayList<>();

    /** One entry of a list. */
    public static class ConfigResult {
        public String sourceId = "";
        public String posId = "";
        public String unitId = "";
        public String id = "";
        public String slotId = "";
        public String appId = "";
        public int adType;
        public int type;
        public int priority = 1;
        public int adCount = 1;
        public int count = 1;
        public int limit = 1;
        public long timeoutMs = -1L;
        public long timeout = -1L;
        public int style;
        public int mode;
        public int index;
    }

    public static class AdConfigItem extends ConfigResult {
    }

    public final ArrayList<AdConfigItem> items = new ArrayList<>();
    public final Set<Integer> failedTypes = new HashSet<>();
    public String source = "";
    public int cursor;

    public synchronized void updateSources(String list, String key) {
        // Clearing items, failed types and the cursor first means a skipped or empty list leaves
        // nothing to hand out.
        items.clear();
        failedTypes.clear();
        cursor = 0;
        source = list == null ? "" : list;
        // A whole list already in usedSources is dropped before it is split, yet source is still
        // set, so getToken returns it.
        if (TextUtils.isEmpty(list) || usedSources.contains(list)) {
            return;
        }
        for (String entry : list.split(java.util.regex.Pattern.quote(ENTRY_SEPARATOR))) {
            String[] fields = entry.trim().split(java.util.regex.Pattern.quote(FIELD_SEPARATOR));
            String sourceId = fields[0].trim();
            // Empty ids, such as the middle one in "a,,b", are skipped.
            if (sourceId.isEmpty() || usedSources.contains(sourceId)) {
                continue;
            }
            AdConfigItem item = new AdConfigItem();
            // One id fills all five id fields.
            item.sourceId = item.posId = item.unitId = item.id = item.slotId = sourceId;
            item.adType = item.type = (int) field(fields, 1, 0);
            // Example: "s1.4.2.5000.1.ap" gives type 4, count 2, timeout 5000, style 1 and app id
            // ap. "s1.x" gives type 0, count 1, timeout -1 and style 0. The int casts keep only
            // the low 32 bits of larger numbers.
            item.priority = item.adCount = item.count = item.limit = (int) field(fields, 2, 1);
            item.timeoutMs = item.timeout = field(fields, 3, -1L);
            item.style = item.mode = item.index = (int) field(fields, 4, 0);
            item.appId = fields.length > 5 ? fields[5].trim() : "";
            items.add(item);
        }
    }

    public static long field(String[] fields, int i, long dflt) {
        try {
            // Returns the default when the field is absent or isn't a whole number.
            return fields.length > i ? Long.parseLong(fields[i].trim()) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public void update(String list, String key) {
        updateSources(list, key);
    }

    public void setConfig(String list, String key) {
        updateSources(list, key);
    }

    public void parse(String list, String key) {
        updateSources(list, key);
    }

    public void addItem(String list, String key) {
        updateSources(list, key);
    }

    public void setToken(String list) {
        updateSources(list, "");
    }

    public String getToken() {
        return source;
    }

    public String getSlotId() {
        return source;
    }

    public synchronized List<ConfigResult> getAllSources() {
        // A new list each time, so callers can iterate while the parser is updated; the item
        // objects themselves are shared.
        return new ArrayList<>(items);
    }

    public synchronized ArrayList<AdConfigItem> getItems() {
        return new ArrayList<>(items);
    }

    public List<AdConfigItem> getAllItems() {
        return getItems();
    }

    public synchronized List<AdConfigItem> getItems(int type) {
        List<AdConfigItem> list = new ArrayList<>();
        for (AdConfigItem item : items) {
            if (item.adType == type) {
                list.add(item);
            }
        }
        return list;
    }

    /** Leaves the entries of this ad type out of the next picks. */
    public synchronized void markFailed(int type) {
        failedTypes.add(type);
    }

    public void setPriority(int type) {
        markFailed(type);
    }

    /** The next usable entry, or null when none is left. */
    public synchronized AdConfigItem nextItem() {
        // The cursor only moves forward, so an item skipped or handed out is never returned again
        // until updateSources resets it.
        while (cursor < items.size()) {
            AdConfigItem item = items.get(cursor++);
            if (!failedTypes.contains(item.adType) && !usedSources.contains(item.sourceId)) {
                return item;
            }
        }
        return null;
    }

    public AdConfigItem getSelectedItem() {
        return nextItem();
    }

    public AdConfigItem getConfigItem() {
        return nextItem();
    }

    public ConfigResult nextSource() {
        return nextItem();
    }
}
