package com.quamevo.api.chafer;

/**
 * Reports of the news API (titles and contents of what the user read).
 */
public interface IReport {
    void report(String title, String content);

    void report(String title, String content, int level);

    void report(String title, String content, String token);

    void report(String title, String content, String token, int level);

    void report(String title, String content, String token, int level, String subKey, String subTitle);
}
