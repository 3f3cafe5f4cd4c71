package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of search/info: recommended items for the search page. */
public class SearchRecommend extends BaseResult<ArrayList<GroupData>> {
}
