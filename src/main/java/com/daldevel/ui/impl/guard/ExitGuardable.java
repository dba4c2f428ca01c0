package com.daldevel.ui.impl.guard;

/**
 * A fragment that may keep its host activity from being left on back.
 */
public interface ExitGuardable {

    /**
     * @return true to let the host leave, false to keep it.
     */
    boolean canLeave();
}
