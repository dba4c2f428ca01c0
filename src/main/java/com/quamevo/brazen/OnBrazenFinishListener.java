package com.quamevo.brazen;

/**
 * Told when a Brazen advert is over: shown for its time, or nothing to show.
 */
public interface OnBrazenFinishListener {
    void onBrazenFinished();
}
