// Stand-in for the terminal connector SDK's CustomCommand (not shipped with the app): answers the
// terminal's service requests (operation 63, sub-codes 16 to 18) on the host side. The host keeps
// no data for them, so the answer echoes the request's operation and sub-code with nothing else.
package ru.galtatra.connector.lib;

public class CustomCommand {

    public SAParam Execute(SAParam request) {
        SAParam answer = new SAParam();
        answer.putString(SAParam.ID.SAF_OPER_ID, request.getString(SAParam.ID.SAF_OPER_ID));
        answer.putString(SAParam.ID.SAF_CMD_MODE2, request.getString(SAParam.ID.SAF_CMD_MODE2));
        return answer;
    }

    public void Release() {
    }
}
