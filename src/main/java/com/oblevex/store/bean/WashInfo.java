package com.oblevex.store.bean;

import java.util.List;

/**
 * The installed apps (package and version) sent to the market for a "wash" list; Gson-serialised
 * into "applist".
 */
public class WashInfo {
    public List<String> washList;
}
