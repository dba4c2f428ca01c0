/*
 * Builds the tracking URLs for one interaction of a response; the extra arguments vary by
 * interaction, such as a package name or touch points.
 */
package com.daldevel.universe.omb.network.report;

import com.daldevel.universe.server.OmbSdkResponse;

import java.util.List;

public interface UrlBuilder {
    List<String> build(OmbSdkResponse response, Interaction interaction, Object... args);
}
