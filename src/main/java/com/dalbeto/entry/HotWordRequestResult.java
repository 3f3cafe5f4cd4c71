package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of search/hotword. */
public class HotWordRequestResult extends BaseResult<ArrayList<String>> {
}
