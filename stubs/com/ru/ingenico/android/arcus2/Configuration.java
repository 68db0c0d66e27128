// Stand-in for the Ingenico Arcus2 service library (not shipped with the app; the PIN pad is a device
// and is not rebuilt here).
package com.ru.ingenico.android.arcus2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/** The service's settings: software edition and family, time-outs and the PIN pad's address. */
public class Configuration implements Parcelable {
    private String softwareEdition;
    private int softwareFamily;
    private long dialogTimeoutMillis;
    private long timeoutMillis;
    private boolean requestUsbPermissionOnAttach;
    private String deviceHwAddress;

    private Configuration() {
    }

    public String getDeviceHwAddress() {
        return deviceHwAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(softwareEdition);
        dest.writeInt(softwareFamily);
        dest.writeLong(dialogTimeoutMillis);
        dest.writeLong(timeoutMillis);
        dest.writeInt(requestUsbPermissionOnAttach ? 1 : 0);
        dest.writeString(deviceHwAddress);
    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            Configuration configuration = new Configuration();
            configuration.softwareEdition = source.readString();
            configuration.softwareFamily = source.readInt();
            configuration.dialogTimeoutMillis = source.readLong();
            configuration.timeoutMillis = source.readLong();
            configuration.requestUsbPermissionOnAttach = source.readInt() == 1;
            configuration.deviceHwAddress = source.readString();
            return configuration;
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder arcus2SoftwareEdition(String edition) {
            configuration.softwareEdition = edition;
            return this;
        }

        public Builder arcus2SoftwareFamily(int family) {
            configuration.softwareFamily = family;
            return this;
        }

        public Builder arcus2DialogTimeout(long timeout, TimeUnit unit) {
            configuration.dialogTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Builder arcus2Timeout(long timeout, TimeUnit unit) {
            configuration.timeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Builder requestUsbPermissionOnAttach(boolean request) {
            configuration.requestUsbPermissionOnAttach = request;
            return this;
        }

        public Builder deviceAddress(String address) {
            configuration.deviceHwAddress = address;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
