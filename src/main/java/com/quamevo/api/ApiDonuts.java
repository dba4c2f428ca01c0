/*
 * Forwards each call to one wrapper built from the Context, without checking or changing
 * arguments. The ten paged fetches differ only in which wrapper method they call; each takes a
 * page index and delivers a List<DNItem> through its callback. fetchDNDirty delivers a DNDirty the
 * same way. fetchDNWashes sends a list of DNWash with a WashState and receives a List<DNItem>
 * through its callback.
 */
package com.quamevo.api;

import android.content.Context;

import com.quamevo.api.donuts.ApiNorWrapper;
import com.quamevo.api.donuts.DNDirty;
import com.quamevo.api.donuts.DNItem;
import com.quamevo.api.donuts.DNWash;
import com.quamevo.api.donuts.IApiWrapper;
import com.quamevo.api.donuts.WashState;

import java.util.List;

final class ApiDonuts implements IApiDonuts {

    /**
     * Set once in the constructor; every method goes through it.
     */
    private final IApiWrapper WRAPPER;

    ApiDonuts(Context context) {
        WRAPPER = new ApiNorWrapper(context);
    }

    @Override
    public void fetchDNItemsEnter(int pageIndex, Callback<List<DNItem>> bkItems) {
        // pageIndex is forwarded unchecked, so negative or out-of-range values reach the wrapper
        // as given; the same holds for the other paged fetches.
        WRAPPER.fetchDNItemsEnter(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsPenis(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsPenis(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsExits(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsExits(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsBeast(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsBeast(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsRogue(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsRogue(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsSperm(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsSperm(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsOvary(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsOvary(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsWhips(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsWhips(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsVents(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsVents(pageIndex, bkItems);
    }

    @Override
    public void fetchDNItemsRaped(int pageIndex, Callback<List<DNItem>> bkItems) {
        WRAPPER.fetchDNItemsRaped(pageIndex, bkItems);
    }

    @Override
    public void fetchDNDirty(Callback<DNDirty> bkDirty) {
        WRAPPER.fetchDNDirty(bkDirty);
    }

    @Override
    public void fetchDNWashes(List<DNWash> donutWashes, WashState washState, Callback<List<DNItem>> bkItems) {
        // The caller's list reference is passed on as is and is not copied here.
        WRAPPER.fetchDNWashes(donutWashes,washState,bkItems);
    }
}
