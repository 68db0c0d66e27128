package m4bank.ru.icmplibrary.conversion;

import com.alnolix.pclutilities.PclUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ICMP library's device list conversion (not in the first commit): each paired
 * companion becomes "address - name"; the address is what connectDevice cuts off (17 chars).
 */
public class ConvertDeviceList {
    public static List<String> convert(Set<PclUtilities.BluetoothCompanion> companions) {
        List<String> list = new ArrayList<>();
        if (companions != null) {
            for (PclUtilities.BluetoothCompanion companion : companions) {
                list.add(companion.getBluetoothDevice().getAddress() + " - " + companion.getBluetoothDevice().getName());
            }
        }
        return list;
    }
}
