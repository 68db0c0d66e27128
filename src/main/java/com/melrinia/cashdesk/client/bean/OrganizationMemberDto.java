/*
 * Describes one user's membership in an organization and offers two ways to format the member's
 * name from its three parts. getFio joins whichever of last name, first name and patronymic are
 * non-blank. getShortFio puts the last name first and follows it with initials from the other two
 * parts. Both methods read the fields at call time, so a setter call changes what they return
 * next.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;

/**
 * Membership of a user in an organization: role, permissions and invitation status.
 */
public class OrganizationMemberDto {

    /**
     * A String id, while userId below is a Long.
     */
    private String id;
    private Long userId;
    private String organizationId;
    private String firstName;
    private String lastName;
    private String patronymic;
    private String inn;
    private String position;
    private String userRole;
    /**
     * Bit mask of Permission codes.
     */
    private BigInteger permissions;
    private InvitationStatusDto invitationStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public BigInteger getPermissions() {
        return permissions;
    }

    public void setPermissions(BigInteger permissions) {
        this.permissions = permissions;
    }

    public InvitationStatusDto getInvitationStatus() {
        return invitationStatus;
    }

    public void setInvitationStatus(InvitationStatusDto invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    /**
     * Last name, first name and patronymic, separated by spaces; missing parts are skipped.
     */
    public String getFio() {
        // The builder grows part by part, and its length tells whether a separator is needed
        // before the next part.
        StringBuilder sb = new StringBuilder();
        // The order is fixed: last name, first name, patronymic. Null entries in the array are
        // allowed and are skipped below.
        for (String part : new String[]{lastName, firstName, patronymic}) {
            // Blank parts are skipped as well, so last name "Иванов", first name "  " and
            // patronymic "Иванович" give "Иванов Иванович" with a single space.
            if (part != null && !part.trim().isEmpty()) {
                // A space goes before every kept part except the first, so the result has no
                // leading or double spaces.
                if (sb.length() > 0) sb.append(' ');
                // Each part is trimmed, so " Иван " adds "Иван". If all three parts are null or
                // blank, the result is "".
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }

    /**
     * Last name followed by initials, e.g. "Иванов И.И.".
     */
    public String getShortFio() {
        // Starts from the trimmed last name, or from an empty builder when the last name is null.
        // A blank last name also leaves it empty.
        StringBuilder sb = new StringBuilder(lastName != null ? lastName.trim() : "");
        String initials = "";
        // Takes the first character after trimming, so "Иван" gives "И.". charAt(0) cannot fail
        // here because the trimmed name is known to be non-empty.
        if (firstName != null && !firstName.trim().isEmpty()) initials += firstName.trim().charAt(0) + ".";
        // Works the same way for the patronymic. With both parts present the initials read "И.И.";
        // with only the patronymic they read "И.".
        if (patronymic != null && !patronymic.trim().isEmpty()) initials += patronymic.trim().charAt(0) + ".";
        // Initials are appended only when there are some. With no last name, the result starts
        // with the initials and has no leading space.
        if (!initials.isEmpty()) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(initials);
        }
        // For example, last name "Иванов", first name "Иван" and a null patronymic give "Иванов
        // И.". If all three are null, the result is "".
        return sb.toString();
    }
}
