package com.example.notificationlib;

/**
 * Download state that a NotificationRecord carries for its app.
 */
interface DownloadCallback {
}
