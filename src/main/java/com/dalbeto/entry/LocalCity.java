package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of menu/getcitylist: the local cities. */
public class LocalCity extends BaseResult<ArrayList<City>> {
}
