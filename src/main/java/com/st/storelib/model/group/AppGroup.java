/*
 * Plain holder for a title, a parsed AppListInfo and a list of apps.
 */
package com.st.storelib.model.group;

import com.st.storelib.model.app.AppInfo;
import com.st.storelib.model.app.AppListInfo;

import java.util.List;

public class AppGroup {
    public String title;
    public AppListInfo listInfo;
    public List<AppInfo> apps;
}
