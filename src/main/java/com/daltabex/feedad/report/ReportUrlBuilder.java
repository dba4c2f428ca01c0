/*
 * Builds the report URLs for an ad interaction from the ad's data and extra arguments.
 */
package com.daltabex.feedad.report;

import com.daltabex.feedad.data.FeedAdData;

import java.util.List;

public interface ReportUrlBuilder {

    List<String> build(FeedAdData data, Interaction interaction, Object... args);
}
