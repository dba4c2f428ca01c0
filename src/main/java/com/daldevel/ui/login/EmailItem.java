package com.daldevel.ui.login;

/**
 * One sent feedback message: its text, whether sending succeeded, and when (epoch ms).
 */
public class EmailItem {
    public String content;
    public boolean success;
    public long time;
}
