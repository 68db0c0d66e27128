package com.dorrania.multipos;

import android.content.Context;

import com.dorrania.ingenicopos.IngenicoRxDriver;
import com.dorrania.skypos.PosDriver;
import com.dorrania.skypos.SkyPosDriver;

/**
 * Transaction client factory holds single instances for each desired library
 */
class PosFactory {
    /**
     * Library instances are cached in static fields, so every adapter built later wraps the first
     * instance and the context it was created with.
     */
    private static IngenicoRxDriver ingenicoClient;

    private static PosDriver skyposClient;

    /**
     * Creates new client
     * The underlying library instance is created once and reused
     *
     * @param context Context to initialize library
     * @param mode Mode of library to initialize
     * @return Initialized library wrapper or null if the mode has no library
     * @see Mode
     */
    static MultiposApi create(Context context, Mode mode) {
        switch (mode) {
            // AUTO has no library of its own, so callers get null here, as they do for the modes
            // whose creators below return null.
            case AUTO: return null;
            case INGENICO: return createIngenico(context);
            case SKYPOS: return createSkypos(context);
            case SBERBANK: return createSberbank(context);
            case CASTLES: return createCastles(context);
            case LAN4GATE: return createLan4gate();
        }
        return null;
    }

    /**
     * Only the three modes whose creators return null are excluded; AUTO counts as supported even
     * though create returns null for it.
     */
    static boolean isSupported(Mode mode) {
        return mode != Mode.SBERBANK && mode != Mode.CASTLES && mode != Mode.LAN4GATE;
    }

    private static MultiposApi createLan4gate() {
        return null;
    }

    private static MultiposApi createSberbank(Context context) {
        return null;
    }

    private static MultiposApi createCastles(Context context) {
        return null;
    }

    private static MultiposApi createSkypos(Context context) {
        if (skyposClient == null)
            skyposClient = SkyPosDriver.getInstance(context);
        // Each call builds a new adapter around the shared library instance.
        return new SkyposAdapter(skyposClient);
    }

    private static MultiposApi createIngenico(Context context) {
        if (ingenicoClient == null)
            ingenicoClient = IngenicoRxDriver.fromContext(context);
        return new IngenicoPosDriver(ingenicoClient);
    }
}
