// Stand-in for the fiscal-core SDK's agent types (not shipped with the app): the agent sign codes
// (tag 1057) the fiscal core takes, one bit each.
package ru.telrotor.cashbox.sdk.domain.enums;

public enum AgentType {
    BPA(1), BPSA(2), PA(4), PSA(8), TRUSTED(16), COMISSIONER(32), AGENT(64);

    private final int id;

    AgentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
