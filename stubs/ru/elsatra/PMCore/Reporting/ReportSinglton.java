package ru.elsatra.PMCore.Reporting;

/**
 * Stand-in for the PayMe SDK's shared report holder (outside SDK, not in the first commit).
 */
public class ReportSinglton {
    public static Report report = new Report();
}
