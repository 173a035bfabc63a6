package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy favourite products (product/QueryProductsCollectedAsync).
 */
public class MyGoodsResponse implements Serializable {
}
