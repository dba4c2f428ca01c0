/*
 * Maps interaction-type strings from the ad item to InteractionType values through a fixed table,
 * filled once in the static block; the v_ prefixed forms map to the same values as their plain
 * forms.
 */
package com.daldevel.universe.omb.network.bzy;

import java.util.HashMap;

public class InteractionTypeParser {

    private static final HashMap<String, InteractionType> typeMap = new HashMap<>();

    static {
        typeMap.put("web", InteractionType.WEB);
        typeMap.put("v_web", InteractionType.WEB);

        typeMap.put("app", InteractionType.APP);
        typeMap.put("v_app", InteractionType.APP);

        typeMap.put("market_app", InteractionType.MARKET_APP);

        typeMap.put("gdt_app", InteractionType.GDTAPP);

        typeMap.put("deeplink", InteractionType.DEEP_LINK);

        typeMap.put("sdk", InteractionType.SDK);

        typeMap.put("mini_program", InteractionType.MINI_PROGRAM);
    }

    /**
     * Keys are exact and case-sensitive, so "WEB" or any unlisted string yields UNDEFINE; a null
     * argument also yields UNDEFINE, since HashMap allows a null-key lookup.
     */
    public static InteractionType parseType(String typeStr) {
        InteractionType type = InteractionType.UNDEFINE;

        if (typeMap.containsKey(typeStr))
            type = typeMap.get(typeStr);

        return type;
    }
}
