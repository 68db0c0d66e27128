// Stand-in for the PayMe SDK's updater factory (ru.elsatra.PMCore.Update.UpdaterFabric, not in the first
// commit): the firmware updater for the SDK's reader, the Welbera one the first commit holds.
package ru.elsatra.PMCore.Update;

public class UpdaterFabric {

    public WelberaUpdater getUpdaterForReader() {
        return new WelberaUpdater();
    }
}
