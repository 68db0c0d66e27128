package com.melrinia.cashdesk.mobile.kkt.jpos;

import android.content.Context;

import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorConnectionTypes;
import com.obnolor.fiscalprinter.port.SerialPrinterPort;
import com.obnolor.util.SysUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;

public class JposConfigurator {

    /**
     * Points JPOS at a fresh copy of jpos.xml and overwrites the settings of the entry named by
     * model. If the registry has no such entry, nothing is changed. port must be the exact name of
     * a ObnolorConnectionTypes constant, or valueOf throws.
     */
    public static void configureJpos(String printerPassword,
                                     String systomPassword,
                                     String model,
                                     String port,
                                     String portNumber,
                                     String serviceEnabled,
                                     String connectTimeout,
                                     Context context) throws IOException {

        // Копируем jpos.xml из assets в каталог файлов приложения
        // и указываем JPOS путь к нему
        copyAssetToFile("jpos.xml", SysUtils.getFilesPath() + "jpos.xml", context);
        // These properties are set before JposServiceLoader.getManager() below, so the registry is
        // filled from the copied file.
        System.setProperty(
                "jpos.config.populatorFileURL",
                "file://" + SysUtils.getFilesPath() + "jpos.xml");

        System.setProperty(
                // This is the JCL's factory entry
                "jpos.config.regPopulatorClass",

                // This states that a simpleXmlRegPopulator should be used
                "jpos.config.simple.xml.SimpleXmlRegPopulator");


        // Получаем реестр сервисов JPOS
        JposEntryRegistry jposEntryRegistry = JposServiceLoader.getManager().getEntryRegistry();
        // Получаем нужный нам тип фискального регистратора

        if (jposEntryRegistry.hasJposEntry(model)) {
            JposEntry jposEntry = jposEntryRegistry.getJposEntry(model);
            if (jposEntry != null) {
                // Проставляем нужные значения тому же самому сервису - не создавая новый
                setJposProperty(jposEntry, "portName", portNumber);
                setJposProperty(jposEntry, "operatorPassword", printerPassword);
                setJposProperty(jposEntry, "sysAdminPassword", systomPassword);
                ObnolorConnectionTypes obnolorConnectionType  = ObnolorConnectionTypes.valueOf(port);
                // Without a port class, the value from jpos.xml is left as it is.
                if (obnolorConnectionType.getPortClass() != null)
                    setJposProperty(jposEntry, "portClass", obnolorConnectionType.getPortClass());
                setJposProperty(jposEntry, "portType", String.valueOf(obnolorConnectionType.getPortType()));
                setJposProperty(jposEntry, "FSServiceEnabled", serviceEnabled);
                setJposProperty(jposEntry, "FSConnectTimeout", connectTimeout);
            }
        }
        SerialPrinterPort.getInstance("123");

    }

    /**
     * Works whether or not jpos.xml already defines the property. The third argument is the value
     * for any property name.
     */
    private static void setJposProperty(JposEntry jposEntry, String name, String portNumber) {
        if (jposEntry.hasPropertyWithName(name))
            jposEntry.modifyPropertyValue(name, portNumber);
        else
            jposEntry.addProperty(name, portNumber);
    }

    /**
     * Overwrites out on every call, so edits to the copied file do not survive the next
     * configureJpos.
     */
    private static void copyAssetToFile(String in, String out, Context context) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(in);
            outputStream = new FileOutputStream(new File(out));
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while((length=inputStream.read(buffer)) > 0){
                outputStream.write(buffer,0,length);
            }
        } finally {
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
        }
    }
}
