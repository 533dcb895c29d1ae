package com.eldatec.libs.monitoring;

public final class R {
    private R() {
    }
}
