package com.oblevex.store.bean;

/**
 * A market detail answer (Gson): the app under the same keys as a list row, its description, or
 * an error text when the server has none.
 */
public class StoreDetailInfo extends StoreApkInfo {
    public String description;
    public String err;
}
