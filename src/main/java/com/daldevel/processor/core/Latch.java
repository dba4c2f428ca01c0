package com.daldevel.processor.core;

import java.io.Serializable;

/**
 * A stored switch: SplashPresenter saves one with enable set under the "latch" key of ObjectStore.
 */
public class Latch implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean enable;

    public Latch() {
    }
}
