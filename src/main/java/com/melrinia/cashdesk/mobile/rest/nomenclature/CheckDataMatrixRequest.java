/*
 * Asks the server whether a code and a data matrix string pass its check, and returns a Boolean.
 */
package com.melrinia.cashdesk.mobile.rest.nomenclature;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

public class CheckDataMatrixRequest extends ClientRequest<Boolean> {

    private String code;
    private String dataMatrix;

    public CheckDataMatrixRequest(String code, String dataMatrix) {
        super(false);
        this.code = code;
        this.dataMatrix = dataMatrix;
    }

    /**
     * Both strings go to checkDataMatrix in the order code first, then dataMatrix.
     */
    @Override
    protected retrofit2.Call<Boolean> createService() {
        return source.httpServiceApi().checkDataMatrix(code, dataMatrix);
    }

}
