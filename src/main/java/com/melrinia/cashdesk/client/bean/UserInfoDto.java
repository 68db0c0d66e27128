/*
 * Holds a user's account data, names, contact fields, organizationId and deviceToken, and builds
 * two display forms of the name. getFio joins the three name parts in full, and getShortFio gives
 * the last name followed by initials. Both read only lastName, firstName and patronymic and trim
 * each part. Only the encrypted flag tells whether password holds plain or encrypted text, and
 * setPassword does not change that flag.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Profile of a user. The password is stored encrypted on the device when encrypted is true.
 */
public class UserInfoDto {

    private Long id;
    private String login;
    /**
     * Set and returned unchanged, so a caller that encrypts or decrypts it must also keep the
     * encrypted flag in step.
     */
    private String password;
    private String firstName;
    private String lastName;
    private String patronymic;
    private String inn;
    private String email;
    private String pictureId;
    private String organizationId;
    private String deviceToken;
    /**
     * True when the stored password is encrypted with the PIN.
     */
    private boolean encrypted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * Last name, first name and patronymic, separated by spaces; missing parts are skipped.
     */
    public String getFio() {
        // Walks last name, first name and patronymic in that order, skipping null or blank parts
        // and adding a space only between kept parts. For lastName "Orlov", firstName null and
        // patronymic " Ilyich " it returns "Orlov Ilyich". With all three blank it returns an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{lastName, firstName, patronymic}) {
            if (part != null && !part.trim().isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }

    /**
     * Last name followed by initials, e.g. "Иванов И.И.".
     */
    public String getShortFio() {
        // A null last name leaves the builder empty. Each initial is the first character of the
        // trimmed name as written, not upper-cased. So lastName null, firstName "anna" and
        // patronymic "Petrovna" give "a.P." with no leading space.
        StringBuilder sb = new StringBuilder(lastName != null ? lastName.trim() : "");
        String initials = "";
        if (firstName != null && !firstName.trim().isEmpty()) initials += firstName.trim().charAt(0) + ".";
        if (patronymic != null && !patronymic.trim().isEmpty()) initials += patronymic.trim().charAt(0) + ".";
        if (!initials.isEmpty()) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(initials);
        }
        return sb.toString();
    }
}
