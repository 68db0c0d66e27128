package ru.elsatra.PMCore.Network.Rest.Models.Responses;

/**
 * Stand-in for the PayMe SDK's server answer base (outside SDK, not in the first commit): code 0
 * (or 3) is success.
 */
public class BaseResponse {
    public int code;
    public String message;
}
