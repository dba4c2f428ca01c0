package com.quamevo.brazen;

/**
 * Told when a Brazen advert is on screen.
 */
public interface OnBrazenShowListener {
    void show();
}
