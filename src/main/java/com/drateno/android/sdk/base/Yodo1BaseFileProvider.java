/*
 * Empty FileProvider subclass, giving the SDK its own provider class.
 */
package com.drateno.android.sdk.base;

import android.support.v4.content.FileProvider;

public class Yodo1BaseFileProvider extends FileProvider {
}
