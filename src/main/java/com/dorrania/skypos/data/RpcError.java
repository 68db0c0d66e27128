/*
 * JSON-RPC error objects, built only through the factories: -32600 and -32601 are the protocol's
 * invalid-request and method-not-found codes, and -32001 marks a generic runtime failure.
 */
package com.dorrania.skypos.data;

public class RpcError {

    Integer code;
    String message;

    private RpcError() {}

    private RpcError(Integer code, String str) {
        this.code = code;
        this.message = str;
    }

    public String getMessage() {
        return message;
    }

    public static RpcError runtimeError() {
        return new RpcError(-32001, "Runtime error");
    }

    public static RpcError methodNotFound() {
        return new RpcError(-32601, "Method not found");
    }

    public static RpcError invalidRequest() {
        return new RpcError(-32600, "Invalid Request");
    }
}
