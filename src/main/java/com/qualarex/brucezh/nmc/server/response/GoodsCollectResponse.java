package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of the legacy product favourite (product/CollectProductAsync).
 */
public class GoodsCollectResponse implements Serializable {
}
