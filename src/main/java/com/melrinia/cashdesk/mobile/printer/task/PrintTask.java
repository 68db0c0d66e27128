/*
 * Prints either a parameter map or a block of text on the first stored printer config marked as
 * check-required, as a background task. The result is true only when every printing step finished
 * without throwing. The printer is built, then used for begin, the content, finish and cut, and it
 * is closed afterwards whenever one was created.
 */
package com.melrinia.cashdesk.mobile.printer.task;

import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterFactory;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;

import java.util.Map;

public class PrintTask extends BackgroundTask {

    public static class PrintResult extends KkmTask.TaskResult<Boolean> {

        public PrintResult(Boolean value) {
            super(value);
        }

    }


    /**
     * Each constructor sets only one of these two fields, and printDocument checks parameters
     * first.
     */
    private Map<String, String> parameters;
    private String text;


    public PrintTask(Map<String, String> parameters) {
        super(false);
        this.parameters = parameters;
    }

    public PrintTask(String text) {
        super(false);
        this.text = text;
    }

    public PrintResult printDocument() {
        // Parses the stored printer settings JSON and takes the first config with isCheckRequired
        // set; with none, it returns false without creating a printer.
        PrinterConfigList configList = JsonUtils.fromJson(PreferenceStore.getString(StringPref.PRINTER_SETTINGS), PrinterConfigList.class);
        PrinterConfig config = null;
        for (PrinterConfig item : configList.getConfigs()) {
            if (item.isCheckRequired()) {
                config = item;
                break;
            }
        }

        if (config == null) return new PrintResult(false);

        ReceiptPrinter printer = null;
        try {
            printer = PrinterFactory.createPrinter(config);
            // A null from the factory is reported as false; the finally block still runs but has
            // nothing to close.
            if (printer == null) return new PrintResult(false);

            printer.begin();
            if (parameters != null) printer.printParams(parameters);
            else if (text != null) printer.printLine(text);
            printer.finish();
            printer.cut();

            return new PrintResult(true);
        }
        catch (Throwable ex) {
            ServerLog.INSTANCE.writeThrowable(ex);
            return new PrintResult(false);
        }
        finally {
            // Runs on every path after a printer was created, including the early return above.
            if (printer != null) printer.close();
        }
    }

    @Override
    public Object execute() {
        return printDocument();
    }

}
