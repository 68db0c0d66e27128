package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.EnumCode;
import com.melrinia.cashdesk.client.bean.EnumUtils;

/**
 * Agent sign in the fiscal processing service. Its codes differ from ContractorActivityTypeDto.
 */
public enum AgentType implements EnumCode {

    BPSA(0),
    PA(1),
    PSA(2),
    TRUSTED(3),
    COMISSIONER(4),
    AGENT(5),
    BPA(6);

    private static final String ERR_MSG_TYPE = "признака агента";

    private final int code;

    AgentType(int code) {
        this.code = code;
    }

    /**
     * A null or unknown code gives null.
     */
    public static AgentType fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE, true);
    }

    @Override
    public int getCode() {
        return code;
    }
}
