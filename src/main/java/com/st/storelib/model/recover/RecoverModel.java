package com.st.storelib.model.recover;

import com.st.storelib.model.app.AppListInfo;

import java.util.List;

/**
 * Data of the recover screen: its ad slots, the uninstalled packages and the lists loaded.
 */
public class RecoverModel {
    public String recoverPos;
    public String recommendPos;
    public String recoverInsertPos;
    public List<String> packageNames;
    public AppListInfo recoverList;
    public AppListInfo recommendList;
}
