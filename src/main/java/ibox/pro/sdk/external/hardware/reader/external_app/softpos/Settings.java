/*
 * Holds the login and access code that are sent with every request to the external payment app.
 * Setters return the same object so calls can be chained. updateFromCustomParams can overwrite the
 * access code from a parameter map. equals and hashCode compare both fields, treating two nulls as
 * equal.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import ibox.pro.sdk.external.hardware.reader.ISettings;

import java.util.Hashtable;

public class Settings implements ISettings {

    private String login;
    private String accessCode;

    public Settings() {
    }

    public String getLogin() {
        return login;
    }

    public Settings setLogin(String login) {
        this.login = login;
        return this;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public Settings setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    /**
     * Only the "AccessCode" key is read, and the login is left unchanged. A null map or a missing
     * key changes nothing. The value goes through String.valueOf, so a non-string value such as an
     * Integer is stored as its text.
     */
    public void updateFromCustomParams(Hashtable<String, Object> params) {
        if (params != null){
            if (params.containsKey("AccessCode")){
                setAccessCode(String.valueOf(params.get("AccessCode")));
            }
        }
    }

    @Override
    public int hashCode() {
        // Concatenation turns a null field into the text "null", so nulls hash without throwing.
        // For example, login "a" with a null code hashes the string "anull". Objects that equals
        // treats as equal build the same string, so their hashes match.
        return String.valueOf(login + accessCode).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj == this)
            return true;

        if (!(obj instanceof Settings)) {
            return false;
        }

        Settings other = (Settings) obj;

        // Each field is compared with null counting as equal to null. The result is true only when
        // both login and access code match.
        if (other.login == null){
            if (login != null)
                return false;
            if (other.accessCode == null)
                return accessCode == null;
            return other.accessCode.equals(accessCode);
        }else {
            if (other.login.equals(login)){
                if (other.accessCode == null){
                    if (accessCode != null)
                        return false;
                }else {
                    return (other.accessCode.equals(accessCode));
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
