package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of the institution categories (types 13 and 14). */
public class InstitutionParent extends BaseResult<ArrayList<Institution>> {
}
