/*
 * An empty class with no fields or methods of its own.
 */
package com.drateno.sdk.adapter.function;

public class CommunityAdapterBase {
}
