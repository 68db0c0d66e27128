/*
 * Checks that ScalesDriverFactory builds a working CAS driver from a type plus two ids, and none
 * when the type or an id is missing. attachScale registers a USB device with the Robolectric
 * UsbManager shadow. The driver is started against that device. A CasScale model is then wired to
 * the shadow connection, so bytes the driver writes reach the scale and its replies come back.
 * Everything the driver reports lands in one queue: first the start result, then weights once a
 * weight listener is set.
 */
package com.melrinia.cashdesk.mobile.scales_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.melrinia.cashdesk.mobile.scales_driver.driver.ScalesDriver;
import com.melrinia.cashdesk.stub.device.CasScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A USB scale made by the app's factory, read through its driver and the USB host shadows. */
@RunWith(RobolectricTestRunner.class)
public class ScalesDriverFactoryTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // With EventBus's default instance cleared, the next EventBus.getDefault() builds a new
        // bus, so objects registered in this test get none of the next test's events.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Clearing the static cache lets the next test's App start without this test's
        // preferences.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * One configuration holds one CDC data interface with a bulk IN endpoint (0x81, direction bit
     * set) and a bulk OUT endpoint (0x01), each with 64-byte packets.
     */
    private static UsbDevice attachScale(Context context, int vendorId, int productId) {
        UsbInterface serial = new UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        serial.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "scale", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{serial});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0,
                "CAS", "Scale", "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        // The true argument registers the device with permission already granted, so the driver
        // can open it without a permission request.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Test
    public void casScaleReportsTheWeightOnItsPlatform() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        attachScale(context, 6790, 29987);
        // The ids in the settings string are the vendor and product ids given to attachScale
        // above.
        ScalesDriver scales = ScalesDriverFactory.create(new ScalesSettings(ScalesType.CAS, "6790:29987"));

        BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        // The queue holds at most 4 items; add throws if the driver reports more before the test
        // polls.
        scales.start(context, results::add);
        // The driver's connection field holds a port object whose own connection field is the
        // UsbDeviceConnection the driver opened; its shadow exposes both directions of the line.
        Object port = ReflectionHelpers.getField(scales, "connection");
        UsbDeviceConnection usb = ReflectionHelpers.getField(port, "connection");
        final ShadowUsbDeviceConnection line = shadowOf(usb);
        CasScale scale = new CasScale();
        scale.setWeight(1.25);
        // The scale reads what the driver sends from the outgoing stream and writes its replies as
        // incoming data, which the driver then reads.
        scale.serve(line.getOutgoingDataStream(), line::writeIncomingData);

        // poll returns null after 5 seconds with nothing queued, which fails the assertion just as
        // a false start result would.
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        scales.setWeightListener(results::add);
        // The 1.25 set on the scale must come back as a Double within 0.0001.
        assertEquals(1.25, (Double) results.poll(5, TimeUnit.SECONDS), 0.0001);
        scales.close();
    }

    @Test
    public void settingsWithoutBothIdsMakeNoDriver() {
        // A single id with no second id after a colon gives null.
        assertEquals(null, ScalesDriverFactory.create(new ScalesSettings(ScalesType.CAS, "6790")));
        // A null type gives null even when both ids are present.
        assertEquals(null, ScalesDriverFactory.create(new ScalesSettings(null, "6790:29987")));
    }
}
