package com.dalbeto.entry;

/** Answer of an institution's introduction. */
public class InstitutionAbout extends BaseResult<Institution> {
	private static final long serialVersionUID = 1L;
}
