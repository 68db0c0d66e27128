package ru.elsatra.PMCore.Network.Rest.Models.Responses;

import ru.elsatra.PMCore.Network.Rest.Models.SlipCheque;

/**
 * Stand-in for the PayMe SDK's slip answer (outside SDK, not in the first commit).
 */
public class SlipResponse extends BaseResponse {
    public SlipCheque cheque;
}
