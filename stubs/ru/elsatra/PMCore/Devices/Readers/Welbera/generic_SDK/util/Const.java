package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util;

/**
 * Stand-in for the Welbera reader SDK sample's command table (outside SDK, not in the first
 * commit): each row is a command ChooseSubcommand dispatches on, then its subcommands, named by the
 * ids ChooseSubcommand handles for it.
 */
public class Const {
    public static final String[][] arr_cmd = {
            {"Update Key", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"},
            {"Start EMV", "0", "1", "2"},
            {"Get Pin", "0", "1"},
            {"APDU Operation", "0", "1", "2"},
            {"Get Card Info", "0", "1", "2", "3"},
            {"AID Operation", "0", "1", "2"},
            {"PublicKey Operation", "0", "1", "2"},
    };
}
