package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.Institution;
import java.util.ArrayList;

/** Answer of ask/governmentsort: institutions ranked by answers. */
public class AskRankResult extends BaseResult<ArrayList<Institution>> {
}
