/*
 * Sends a list of tracking URLs; Tracker uses it for every report.
 */
package com.daldevel.universe.omb.network.report;

import java.util.List;

public interface ReportSender {
    void send(List<String> urls);
}
