/*
 * Implements the product-info store on one private SharedPreferences file opened by a lazily built
 * singleton. Each getter returns a fixed default when the preferences are missing or the key is
 * absent: 0 for ids, null for names, true for isSkuZx. Each setter writes with apply, which
 * changes the in-memory value at once and saves to disk in the background. Per-product values use
 * keys with the product id, and for names also the subject id, appended after a fixed prefix.
 */
package com.evdanix.frame_impl.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.frame_impl.api.SkuInfoStore;

public class SharedPrefsSkuInfoStore implements SkuInfoStore {
    /**
     * volatile together with the double-checked lock in getInstance publishes the instance only
     * once it is fully built.
     */
    private static volatile SharedPrefsSkuInfoStore instance;
    private SharedPreferences prefs;

    private SharedPrefsSkuInfoStore() {
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static SharedPrefsSkuInfoStore getInstance(Context context) {
        if (instance == null)
            synchronized (SharedPrefsSkuInfoStore.class) {
                if (instance == null) {
                    SharedPrefsSkuInfoStore created = new SharedPrefsSkuInfoStore();
                    // init runs before the field is assigned, so no thread can get an instance
                    // whose prefs is still null.
                    created.init(context);
                    instance = created;
                }
            }

        return instance;
    }

    private void init(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        this.prefs = context.getSharedPreferences("duia_info_config", Context.MODE_PRIVATE);
    }

    @Override
    public long getSkuId() {
        // Returns 0 both when nothing was saved and when prefs is null, so 0 cannot be told apart
        // from a stored 0.
        return this.prefs != null ? this.prefs.getLong("duia_info_sku_id", 0L) : 0L;
    }

    @Override
    public void setSkuId(long skuId) {
        if (this.prefs != null)
            this.prefs.edit().putLong("duia_info_sku_id", skuId).apply();

    }

    @Override
    public String getSkuName() {
        // Returns null when no name was stored.
        return this.prefs != null ? this.prefs.getString("duia_info_sku_name", null) : null;
    }

    @Override
    public void setSkuName(String skuName) {
        if (this.prefs != null)
            this.prefs.edit().putString("duia_info_sku_name", skuName).apply();

    }

    @Override
    public boolean isSkuZx() {
        // Defaults to true, and this class has no method that writes this key.
        return this.prefs != null ? this.prefs.getBoolean("duia_info_sku_zx", true) : true;
    }

    @Override
    public long getSkuGroupId() {
        return this.prefs != null ? this.prefs.getLong("duia_info_sku_group_id", 0L) : 0L;
    }

    @Override
    public void setSkuGroupId(long groupId) {
        if (this.prefs != null)
            this.prefs.edit().putLong("duia_info_sku_group_id", groupId).apply();

    }

    @Override
    public long getSkuParentId() {
        // This class has no method that writes this key, so the value read here comes from
        // whatever else wrote the file, or is 0.
        return this.prefs != null ? this.prefs.getLong("duia_info_sku_parent_id", 0L) : 0L;
    }

    @Override
    public long getTkSubjectId(long skuId) {
        // The product id is appended to the prefix: product 5 reads a different key from product
        // 6, so each product keeps its own tk subject.
        return this.prefs != null ? this.prefs.getLong("duia_info_tk_subject_id_" + skuId, 0L) : 0L;
    }

    @Override
    public void setTkSubjectId(long skuId, long subjectId) {
        if (this.prefs != null)
            this.prefs.edit().putLong("duia_info_tk_subject_id_" + skuId, subjectId).apply();

    }

    @Override
    public String getTkSubjectName(long skuId, long tkSubjectId) {
        // Both ids are joined with an underscore, so product 5 with tk subject 12 gets its own key
        // ending in 5_12.
        return this.prefs != null ? this.prefs.getString("duia_info_tk_subject_name_" + skuId + "_" + tkSubjectId, null) : null;
    }

    @Override
    public void setTkSubjectName(long skuId, long tkSubjectId, String subjectName) {
        if (this.prefs != null)
            this.prefs.edit().putString("duia_info_tk_subject_name_" + skuId + "_" + tkSubjectId, subjectName).apply();

    }

    @Override
    public long getSubjectId(long skuId) {
        // Read side of setSubjectId, keyed by product id alone.
        return this.prefs != null ? this.prefs.getLong("duia_info_subject_id_" + skuId, 0L) : 0L;
    }

    @Override
    public void setSubjectId(long skuId, long subjectId) {
        if (this.prefs != null)
            this.prefs.edit().putLong("duia_info_subject_id_" + skuId, subjectId).apply();

    }

    @Override
    public void setSubjectName(long skuId, long skuSubId, String subjectName) {
        // The key joins the product id and the subject id with an underscore, as the tk subject
        // names do, but under the plain subject-name prefix.
        if (this.prefs != null)
            this.prefs.edit().putString("duia_info_subject_name_" + skuId + "_" + skuSubId, subjectName).apply();

    }
}
