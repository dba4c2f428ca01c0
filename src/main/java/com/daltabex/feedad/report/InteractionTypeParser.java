/*
 * Maps the lowercase type strings found in ad data to InteractionType values.
 */
package com.daltabex.feedad.report;

import java.util.HashMap;

public class InteractionTypeParser {

    private static final HashMap<String, InteractionType> typeMap;
    static {
        typeMap = new HashMap<>();
        typeMap.put("web", InteractionType.WEB);
        typeMap.put("app", InteractionType.APP);
        typeMap.put("market_app", InteractionType.MARKET_APP);
        typeMap.put("gdt_app", InteractionType.GDTAPP);
        typeMap.put("deeplink", InteractionType.DEEP_LINK);
        typeMap.put("sdk", InteractionType.SDK);
        typeMap.put("mini_program", InteractionType.MINI_PROGRAM);
    }

    /**
     * The lookup is exact and case-sensitive: "Web", an unknown string or null all give UNDEFINE.
     */
    public static InteractionType parse(String text) {
        InteractionType type = InteractionType.UNDEFINE;
        if (typeMap.containsKey(text)) {
            type = typeMap.get(text);
        }
        return type;
    }
}
