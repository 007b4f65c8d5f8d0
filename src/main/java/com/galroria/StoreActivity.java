package com.galroria;

/**
 * The shop: the sessions with their prices, where one not yet bought opens its purchase.
 */
public class StoreActivity extends RootActivity {
}
