package com.example.notificationlib;

/**
 * Listens to the notification records of one package.
 */
interface NotificationListener {
    String getPackageName();
}
