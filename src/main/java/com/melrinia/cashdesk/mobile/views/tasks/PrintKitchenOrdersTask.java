/*
 * Prints kitchen tickets for the foods of unpaid visitors that have no kitchen time yet, and
 * returns the foods that printed. Foods are first merged by nomenclature id into copies, then
 * grouped by the root id NomenclatureDao finds for each. Printer configs come from JSON in
 * preferences. Each group goes to the first printer whose good ids contain its root id, and
 * leftover groups go to the first printer marked check-required; a group matching neither is never
 * printed. A group is removed once tried, printed or failed, so a failure is not retried on the
 * fallback printer.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterFactory;
import com.melrinia.cashdesk.mobile.printer.ReceiptPrinter;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrintKitchenOrdersTask extends BackgroundTask {

    private List<Visitor> visitors;
    private String cashierName;
    private String operatorId;
    private String orderNumber;
    /**
     * Used only to map each nomenclature id to its root id for grouping.
     */
    private NomenclatureDao nomenclatureDao = new NomenclatureDao();

    public PrintKitchenOrdersTask(List<Visitor> visitors, String cashierName, String operatorId, String orderNumber) {
        super(true);
        this.visitors = visitors;
        this.cashierName = cashierName;
        this.operatorId = operatorId;
        this.orderNumber = orderNumber;
    }

    @Override
    public Object execute() {
        return printOrders();
    }

    public PrintResult printOrders() {

        // Collects the merged copies that reached a printer; this list, not the visitors' foods,
        // becomes the result.
        List<Food> printedFoods = new ArrayList<>();
        List<Food> orderedFoods = new ArrayList<>();
        for (Visitor visitor : visitors) {
            // Paid visitors are skipped entirely; for unpaid ones, any food with a kitchen time
            // set is left out.
            if (!visitor.isPaid()) {
                for (Food food : visitor.getFoods()) {
                    if (food.getKitchenTime() == null) {
                        Food foodInList = null;
                        for (Food filtered : orderedFoods) {
                            // Foods with the same nomenclature id are merged into one line, so 1 +
                            // 2 of the same item gives a single line with quantity 3. The total is
                            // written into a copy, so the visitors' own foods keep their quantities.
                            if (food.getNomenclatureId().equals(filtered.getNomenclatureId())) {
                                foodInList = filtered;
                                break;
                            }
                        }
                        if (foodInList != null) {
                            foodInList.setQuantity(MoneyUtils.sum(foodInList.getQuantity(), food.getQuantity()));
                        } else {
                            orderedFoods.add(JsonUtils.fromJson(JsonUtils.toJson(food), Food.class));
                        }
                    }
                }
            }
        }

        Map<Long, List<Food>> groupedOrders = new HashMap<>();
        for (Food foodItem : orderedFoods) {
            // Foods whose root id is not found are dropped and never printed.
            Long goodId = nomenclatureDao.findRootId(foodItem.getNomenclatureId());
            if (goodId == null) continue;
            List<Food> groupedOrder = groupedOrders.get(goodId);
            if (groupedOrder == null) {
                groupedOrder = new ArrayList<>();
                groupedOrder.add(foodItem);
                groupedOrders.put(goodId, groupedOrder);
            } else {
                groupedOrder.add(foodItem);
            }
        }
        // If the stored PRINTER_SETTINGS parse to null, the task throws, and BackgroundTask logs
        // and rethrows the exception.
        PrinterConfigList printers = JsonUtils.fromJson(PreferenceStore.getString(StringPref.PRINTER_SETTINGS),
                PrinterConfigList.class);
        if (printers == null) {
            throw new RuntimeException("Нет подключенных принтеров");
        }
        Iterator<Map.Entry<Long, List<Food>>> iterator = groupedOrders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<Food>> groupedOrder = iterator.next();
            PrinterConfig kitchenConfig = null;
            // The first config in list order whose good ids include the group's root id wins;
            // configs with null goodIds are skipped.
            for (PrinterConfig printerConfig : printers.getConfigs()) {
                if (printerConfig.getGoodIds() != null) {
                    for (Long id : printerConfig.getGoodIds()) {
                        if (groupedOrder.getKey().equals(id)) {
                            kitchenConfig = printerConfig;
                            break;
                        }
                    }
                }
                if (kitchenConfig != null) {
                    break;
                }
            }
            if (kitchenConfig != null) {
                ReceiptPrinter receiptPrinter = null;
                try {
                    receiptPrinter = PrinterFactory.createPrinter(kitchenConfig);
                    // A null printer from the factory leaves the group unprinted, but the finally
                    // block still removes it.
                    if (receiptPrinter != null) {
                        receiptPrinter.printItems(cashierName, operatorId, orderNumber,
                                App.getInstance().getCashierName(),
                                new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()),
                                groupedOrder.getValue());
                        printedFoods.addAll(groupedOrder.getValue());
                    }
                } catch (Exception e) {
                    // The error is logged and the loop goes on to the next group.
                    ServerLog.INSTANCE.log(e);
                } finally {
                    // Removing through the iterator allows changing the map while looping, and
                    // leaves only groups with no matching printer for the fallback pass.
                    iterator.remove();
                    if (receiptPrinter != null) {
                        // Closed in finally so the printer is released even when printing throws.
                        receiptPrinter.close();
                    }
                }
            }
        }

        if (printers == null) {
            return new PrintResult(printedFoods);
        }
        // Groups not printed above are sent to the first printer with isCheckRequired() set
        PrinterConfig kitchenConfig = null;
        for (PrinterConfig printerConfig : printers.getConfigs()) {
            if (printerConfig.isCheckRequired()) {
                kitchenConfig = printerConfig;
                break;
            }
        }
        // Without a check-required printer, the leftover groups stay unprinted and are absent from
        // the result.
        if (kitchenConfig != null) {
            Iterator<Map.Entry<Long, List<Food>>> iterator2 = groupedOrders.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry<Long, List<Food>> groupedOrder = iterator2.next();
                ReceiptPrinter receiptPrinter = null;
                try {
                    // A new printer is created and closed for every group, even though all groups
                    // use the same config.
                    receiptPrinter = PrinterFactory.createPrinter(kitchenConfig);
                    if (receiptPrinter != null) {
                        receiptPrinter.printItems(cashierName, operatorId, orderNumber,
                                App.getInstance().getCashierName(),
                                new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()),
                                groupedOrder.getValue());
                        printedFoods.addAll(groupedOrder.getValue());
                    }
                } catch (Exception e) {
                    ServerLog.INSTANCE.log(e);
                } finally {
                    iterator2.remove();
                    if (receiptPrinter != null) {
                        receiptPrinter.close();
                    }
                }
            }
        }
        return new PrintResult(printedFoods);
    }

    /**
     * Holds the merged copies that printed, with summed quantities, not the visitors' original
     * Food objects.
     */
    public static class PrintResult {

        private List<Food> foods;

        public PrintResult(List<Food> foods) {
            this.foods = foods;
        }

        public List<Food> getFoods() {
            return foods;
        }
    }
}
