package ru.elsatra.PMCore.Network.Rest.Models;

/**
 * Stand-in for the PayMe SDK's slip (outside SDK, not in the first commit); the app reads it by
 * field name.
 */
public class SlipCheque {
    public String actionName;
    public String date;
    public String terminal;
    public String id;
    public String card;
    public String cardType;
    public String amount;
    public String commission;
    public String approvalNumber;
    public String rrn;
    public String applicationName;
}
