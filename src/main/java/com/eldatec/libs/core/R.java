package com.eldatec.libs.core;

public final class R {

    private R() {}

}
