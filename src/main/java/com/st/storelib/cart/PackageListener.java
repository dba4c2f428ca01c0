package com.st.storelib.cart;

/**
 * The receiver only calls this for a fresh install, an update, or a real uninstall; the add and
 * remove halves of an update are filtered out.
 */
interface PackageListener {
    /**
     * 应用安装
     *
     * @param pkgName 安装的包名
     */
    void onPackageAdded(String pkgName);

    /**
     * 应用替换
     *
     * @param pkgName 替换的包名
     */
    void onPackageReplaced(String pkgName);

    /**
     * 应用删除
     *
     * @param pkgName 删除的包名
     */
    void onPackageRemoved(String pkgName);
}
