package m4bank.ru.icmplibrary;

import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

public class ValidationManager {

    // metodo para validacao do retorno do resultCode
    public static boolean isSuccessResultCode(String resultCode){
        boolean success = false;
        try {
            if (Integer.parseInt(resultCode) == 0) {
                success = true;
            }
        }catch (Exception e){
            success = false;
        }
        return success;
    }

    // metodo que verifica se o comando deve ser ignorado
    public static boolean ignoreCommand(IcmpOperationType type){
        boolean ignore = false;
        if (type == IcmpOperationType.REQUEST_LAST_TRANSACTION_INFORMATION){
            ignore = true;
        }
        return ignore;
    }
}
