package com.daldevel.processor.def.contact;

/**
 * Result of a contact copy. code: 0 no network, 1 no contacts permission, 2 contacts copied to
 * the phone, 3 contacts backed up, 4 no contacts stored under the key.
 */
public interface ContactCopyListener {
    void onCopyResult(boolean success, int code);
}
