package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of government/recommendnews: recommended institutions. */
public class GovRecommendRequestResult extends BaseResult<ArrayList<Institution>> {
}
