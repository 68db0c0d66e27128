package ru.elsatra.PMCore.Network.Rest.Models.Responses;

/**
 * Stand-in for the PayMe SDK's login answer (outside SDK, not in the first commit).
 */
public class LoginResponse extends BaseResponse {
    public String access_token = "";
}
