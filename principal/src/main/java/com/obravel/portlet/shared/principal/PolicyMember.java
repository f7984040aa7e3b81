/*
 * Holds one member of a policy as a serializable value (client number, type code, message of the
 * day and personal details), with equality and hashing based on the client number alone.
 */
package com.obravel.portlet.shared.principal;

import java.io.Serializable;

public class PolicyMember implements Serializable {

    private static final long serialVersionUID = 7463169321444593516L;

    /**
     * Type codes for the type field; setType accepts any string, so these values are not checked.
     */
    public static final String TYPE_POLICY_HOLDER = "POLHOLD";
    public static final String TYPE_PARTNER = "PARTNER";
    public static final String TYPE_ADULT_DEPENDANT = "ADULDEP";
    public static final String TYPE_DEPENDANT = "DEPEND";
    public static final String TYPE_EMPLOYER = "EMPLOYR";
    
    private String clientNumber;
    private String messageOfTheDay;
    private String type;
    /**
     * Starts as an empty PersonalDetails, so getPersonalDetails returns non-null unless
     * setPersonalDetails is given null.
     */
    private PersonalDetails personalDetails = new PersonalDetails();

    public String getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public String getMessageOfTheDay() {
        return messageOfTheDay;
    }

    public void setMessageOfTheDay(String messageOfTheDay) {
        this.messageOfTheDay = messageOfTheDay;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PersonalDetails getPersonalDetails() {
        return personalDetails;
    }

    public void setPersonalDetails(PersonalDetails personalDetails) {
        this.personalDetails = personalDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain PolicyMember.
        if (o == null || getClass() != o.getClass()) return false;

        PolicyMember that = (PolicyMember) o;

        // Two members are equal when their client numbers match; type, personal details and
        // message are ignored. Two members without a client number are equal.
        return clientNumber != null ? clientNumber.equals(that.clientNumber) : that.clientNumber == null;
    }

    @Override
    public int hashCode() {
        // Hashes only the client number, using 0 when it is null, so members that are equal share
        // a hash. Changing clientNumber while the member sits in a hash set or map changes its
        // hash.
        return clientNumber != null ? clientNumber.hashCode() : 0;
    }
}
