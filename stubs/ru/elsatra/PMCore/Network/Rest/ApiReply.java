package ru.elsatra.PMCore.Network.Rest;

/**
 * Stand-in for the PayMe SDK's raw HTTP reply (outside SDK, not in the first commit).
 */
public class ApiReply {
    public String data;
    public int status;

    public ApiReply(String data, int status) {
        this.data = data;
        this.status = status;
    }
}
