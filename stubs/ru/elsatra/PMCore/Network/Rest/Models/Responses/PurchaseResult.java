package ru.elsatra.PMCore.Network.Rest.Models.Responses;

/**
 * Stand-in for the PayMe SDK's purchase answer (outside SDK, not in the first commit).
 */
public class PurchaseResult extends BaseResponse {
    public String trans_id;
}
