package m4bank.ru.icmplibrary.dto;

/**
 * Stand-in for the ICMP library's terminal information (not in the first commit): serial and
 * package numbers read from the terminal.
 */
public class InformationResultData {
    private String sn;
    private String pn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
