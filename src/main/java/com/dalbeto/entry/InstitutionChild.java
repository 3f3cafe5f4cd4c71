package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of the institutions of a category. */
public class InstitutionChild extends BaseResult<ArrayList<Institution>> {
}
