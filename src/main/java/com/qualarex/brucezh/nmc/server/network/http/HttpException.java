package com.qualarex.brucezh.nmc.server.network.http;

/**
 * A reply that could not be turned into the expected data, e.g. a JSON body of the wrong shape.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
