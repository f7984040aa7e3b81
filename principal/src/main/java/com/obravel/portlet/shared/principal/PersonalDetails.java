package com.obravel.portlet.shared.principal;

import java.io.Serializable;

/**
 * Personal details of a PolicyMember.
 */
public class PersonalDetails implements Serializable {

    private static final long serialVersionUID = 1L;
}
