/*
 * Abstract base that gives each subclass a mutable loadMode field, starting at 0.
 */
package com.st.storelib.base;

abstract public class BasePresenter {

    // 加载模式，默认为0：网络正在加载
    public int loadMode = 0;

}
