/*
 * Looks up Android resource ids by name and type at run time through Resources.getIdentifier,
 * always in the app's own package name, so code without a generated R class can still find
 * layouts, ids, strings, drawables, styles, raw files and colors. Every typed helper funnels into
 * one private lookup, and stringTo and colorTo go on to resolve the value itself.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;

/**
 * Resources by name, in the app's own package.
 */
public class RR {

    private static int get(Context context, String name, String type) {
        // getIdentifier answers 0 when no resource of this name and type exists, and every typed
        // helper returns that 0 unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int string(Context context, String name) {
        return get(context, name, "string");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int raw(Context context, String name) {
        return get(context, name, "raw");
    }

    public static int color(Context context, String name) {
        return get(context, name, "color");
    }

    public static String stringTo(Context context, String name) {
        int id = string(context, name);
        // A missing string name gives "" instead of a failed getString(0).
        return id == 0 ? "" : context.getString(id);
    }

    public static int colorTo(Context context, String name) {
        // A missing color is not guarded here: getColor(0) throws Resources.NotFoundException.
        return context.getResources().getColor(color(context, name));
    }
}
