/*
 * Holds one package-wide static switch, on by default.
 */
package com.example.notificationlib;

final class ConfigFlags {

    static boolean enabled = true;

}
