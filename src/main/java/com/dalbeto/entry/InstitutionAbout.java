package com.dalbeto.entry;

/** Answer of an institution's introduction. */
public class InstitutionAbout extends BaseResult<Institution> {
}
