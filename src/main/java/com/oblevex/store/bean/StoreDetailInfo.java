package com.oblevex.store.bean;

/**
 * A market detail answer (Gson): an error text when the server has none.
 */
public class StoreDetailInfo {
    public String err;
}
