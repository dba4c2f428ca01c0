package com.quamevo.api.donuts;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quamevo.api.ApiNorHelper;
import com.quamevo.api.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The donuts API over HTTP: each list is a GET of its DNType on the API host, the JSON answer the
 * list itself.
 */
public class ApiNorWrapper implements IApiWrapper {

    private final Context context;

    public ApiNorWrapper(Context context) {
        this.context = context;
    }

    private Map<String, String> params(DNType type, String... pairs) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", context.getPackageName());
        map.put("type", type.type);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private void fetchItems(DNType type, int page, Callback<List<DNItem>> listener) {
        ApiNorHelper.fetch("/donuts/items", params(type, "page", String.valueOf(page)), new TypeToken<List<DNItem>>() {
        }.getType(), listener);
    }

    @Override
    public void fetchDNItemsExits(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.EXITS, page, listener);
    }

    @Override
    public void fetchDNItemsPenis(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.PENIS, page, listener);
    }

    @Override
    public void fetchDNItemsEnter(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.ENTER, page, listener);
    }

    @Override
    public void fetchDNItemsBeast(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.BEAST, page, listener);
    }

    @Override
    public void fetchDNItemsRogue(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.ROGUE, page, listener);
    }

    @Override
    public void fetchDNItemsSperm(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.SPERM, page, listener);
    }

    @Override
    public void fetchDNItemsOvary(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.OVARY, page, listener);
    }

    @Override
    public void fetchDNItemsWhips(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.WHIPS, page, listener);
    }

    @Override
    public void fetchDNItemsVents(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.VENTS, page, listener);
    }

    @Override
    public void fetchDNItemsRaped(int page, Callback<List<DNItem>> listener) {
        fetchItems(DNType.RAPED, page, listener);
    }

    @Override
    public void fetchDNDirty(Callback<DNDirty> listener) {
        ApiNorHelper.fetch("/donuts/dirty", params(DNType.DIRTY), DNDirtyNor.class, listener);
    }

    @Override
    public void fetchDNWashes(List<DNWash> values, WashState state, Callback<List<DNItem>> listener) {
        ApiNorHelper.fetch("/donuts/washes", params(DNType.RAPED, "state", state == null ? null : state.name(),
                "washes", new Gson().toJson(values)), new TypeToken<List<DNItem>>() {
        }.getType(), listener);
    }
}
