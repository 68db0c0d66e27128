/*
 * Header 0x70 0x86 with a single data byte holding the chosen type's value: 0x01 for Android, 0x02
 * for iOS.
 */
package com.welbera.keypos;

public class SetPhoneType extends ApduCommand {

    public SetPhoneType(PhoneType type) {
        cla=(byte)0x70;
        ins=(byte)0x86;
        p1=0x0;
        p2=0x0;
        sendData=new byte[]{type.value()};
        le=0x0;
    }

    public enum PhoneType {
        Android((byte) 0x01), iOS((byte) 0x02);

        private byte value;

        PhoneType(byte value) {
            this.value = value;
        }

        public byte value() {
            return this.value;
        }
    }
}
