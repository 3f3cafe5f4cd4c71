package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of views/lifeservice: the service links. */
public class LifeServiceData extends BaseResult<ArrayList<GroupData>> {
}
