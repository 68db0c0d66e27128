/*
 * Reads the terminal's serial and package values through PclService.getTerminalInfo in the
 * background. It stores them as strings in an InformationResultData held by the task and hands
 * that object to the receiver on success.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.dto.InformationResultData;

public class GetTerminalInfoTask extends CommandTask {

    private InformationResultData informationResultData = new InformationResultData();

    @Override
    protected boolean handle() {
        boolean terminalInfo = false;
        // Both output buffers are fixed at four bytes and are filled by getTerminalInfo.
        byte[] serial = new byte[4];
        byte[] package_B = new byte[4];
        if (pclService != null) {
            terminalInfo = pclService.getTerminalInfo(serial, package_B);
            // The conversion runs whatever getTerminalInfo returned, but the stored strings reach
            // the receiver only when it returned true.
            informationResultData.setSn(parserMessageByte.convertByteToString(serial));
            informationResultData.setPn(parserMessageByte.convertByteToString(package_B));
        }
        return terminalInfo;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // As in the transaction tasks, a false result here is reported, through
        // onDeviceInformationError.
        if (success) {
            internalIcmpOperationCallbackReceiver.onDeviceInformationReceived(informationResultData);
        } else {
            internalIcmpOperationCallbackReceiver.onDeviceInformationError();
        }
    }
}
