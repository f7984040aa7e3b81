/*
 * Checks PolicyMember's identity and its serialization. Two members are expected to be equal, with
 * equal hash codes, when their client numbers match, even if their type and message of the day
 * differ. A Java serialization round trip is expected to keep the client number and the type, and
 * to leave the personal details non-null.
 */
package com.obravel.portlet.shared.principal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import static org.junit.Assert.*;

public class PolicyMemberTest {

    @Test
    public void equalByClientNumberAlone() {
        PolicyMember holder = member("C1", PolicyMember.TYPE_POLICY_HOLDER);
        PolicyMember partner = member("C1", PolicyMember.TYPE_PARTNER);
        partner.setMessageOfTheDay("Hello");

        assertEquals(holder, partner);
        assertEquals(holder.hashCode(), partner.hashCode());
        assertNotEquals(holder, member("C2", PolicyMember.TYPE_POLICY_HOLDER));

        // A member with no client number set must differ from one that has it and must still be
        // found by a HashSet, so equals and hashCode have to cope with an unset client number.
        PolicyMember fresh = new PolicyMember();
        assertNotEquals(fresh, holder);
        assertTrue(new HashSet<>(Arrays.asList(fresh, holder)).contains(fresh));
    }

    @Test
    public void survivesJavaSerialization() throws Exception {
        PolicyMember member = member("C1", PolicyMember.TYPE_DEPENDANT);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(member);
        }
        PolicyMember copy = (PolicyMember) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(member, copy);
        assertEquals(PolicyMember.TYPE_DEPENDANT, copy.getType());
        assertNotNull(copy.getPersonalDetails());
    }

    private static PolicyMember member(String clientNumber, String type) {
        PolicyMember member = new PolicyMember();
        member.setClientNumber(clientNumber);
        member.setType(type);
        return member;
    }
}
