package com.quamevo.api;

import com.quamevo.api.donuts.IApiWrapper;

/**
 * The donuts API: the donuts wrapper interface itself.
 */
public interface IApiDonuts extends IApiWrapper {
}
