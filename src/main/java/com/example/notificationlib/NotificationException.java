/*
 * Checked exception for this package, with or without a message.
 */
package com.example.notificationlib;

class NotificationException extends Exception {

    NotificationException() {
        super();
    }

    NotificationException(String message) {
        super(message);
    }

}
