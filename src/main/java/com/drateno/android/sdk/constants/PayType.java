package com.drateno.android.sdk.constants;

public enum PayType {
    channel("channel");

    private final String name;

    PayType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
