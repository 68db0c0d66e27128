package ru.elsatra.PMCore.Helpers;

/**
 * Stand-in for the PayMe SDK's build settings (outside SDK, not in the first commit): the server
 * addresses point at this machine.
 */
public class BuildHelper {
    public static boolean isDev = false;
    public static String Server = "http://127.0.0.1:8089/";
    public static String kabukiServer = "http://127.0.0.1:8089/";
}
